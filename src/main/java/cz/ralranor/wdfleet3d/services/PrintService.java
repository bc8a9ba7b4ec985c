/*
 * Runs as a foreground service that finds Epson receipt printers, connects to one, and prints a
 * test page, a stop report or a temperature log with one chart per sensor. Callers send an integer
 * command in an Intent through the static startForegroundService helpers. onStartCommand passes
 * each command to the find, connect, disconnect, shutdown or print handler. Every state change is
 * stored in mState and posted on EventBus as a PrintStateEvent that also carries the found-device
 * list. Search and connect are timed with delayed runnables on a main-looper Handler. Jobs are
 * built through the nested PrintBuilder, sent with print(), and on success the print time is saved
 * on the stop row.
 */
package cz.ralranor.wdfleet3d.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.OfflineEventListener;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;
import com.epson.epsonio.DeviceInfo;
import com.epson.epsonio.EpsonIoException;
import com.epson.epsonio.Finder;
import com.google.common.base.Joiner;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.model.StopAction;
import cz.ralranor.wdfleet3d.storage.db.model.Temperature;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.utils.ImageUtils;
import cz.ralranor.wdfleet3d.utils.RxUtils;
import cz.ralranor.wdfleet3d.utils.TextsUtils;
import cz.ralranor.wdfleet3d.utils.TimeUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.time.ZonedDateTime;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Registered as the status-change and offline listener on each Print it creates. An offline event
 * sets mIsOffline and reposts the found or not-found state.
 */
public class PrintService extends BaseForegroundService implements StatusChangeEventListener, OfflineEventListener {

  /**
   * Last state constant from PrintStateEvent, re-sent on ACTION_REFRESH. FIND_FAILED and
   * PERMISSION_DENIED are one-shot: sendCurrentState turns them back into READY right after
   * posting them.
   */
  private int mState;
  /**
   * Created lazily by postDelayed on the main looper. onDestroy removes all its callbacks, so a
   * pending search poll, Finder stop or printer open does not run after the service is gone.
   */
  private Handler mHandler;
  private CompositeDisposable mCompositeDisposable;
  /**
   * Replaced on every connect and null until the first one, which is why disconnectPrinter checks
   * for null. print() dereferences it without a check, so a print command needs an earlier
   * connect.
   */
  private Print mPrinter;
  /**
   * Holds DeviceInfo objects from the last search. Every PrintStateEvent gets a reference to this
   * same list, not a copy, so subscribers see later clears and additions.
   */
  private final ArrayList mDevicesList = new ArrayList<>();
  @Inject DatabaseMain mMainDb;
  @Inject LoggedPref mLPref;
  @Inject PersistentPref mPPref;
  private int mConnectionType;
  /**
   * Set by onOfflineEvent and cleared only when a new search starts. While it is true,
   * setFoundOrNotFoundState reports NOT_FOUND even when devices are listed.
   */
  private boolean mIsOffline;

  public PrintService() {
  }

  @Override
  public void onCreate() {
    super.onCreate();
    FleetApp.getComponent(this).inject(this);
    RxUtils.dispose(mCompositeDisposable);
    mCompositeDisposable = new CompositeDisposable();
    // The initial READY event lets subscribers know the service is up before any command arrives.
    setState(PrintStateEvent.STATE_READY);
  }

  // Stop pending jobs, timers and observer etc when service is destroyed
  @Override
  public void onDestroy() {
    RxUtils.dispose(mCompositeDisposable);
    mCompositeDisposable = null;
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
      mHandler = null;
    }
    // Runs after the handler is cleared, so no delayed poll can restart work. Then the Finder is
    // stopped and the printer is closed without stopping the service again.
    stopFind();
    disconnectPrinter(false);
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);
    // A null intent arrives when Android restarts a START_STICKY service after killing it. In that
    // case only READY is posted, since the command and extras are lost.
    if (intent == null) {
      setState(PrintStateEvent.STATE_READY);
    } else {
      // Re-read on each command so that a changed preference takes effect on the next search or
      // connect.
      mConnectionType = mPPref.printConnectionType();
      // A missing command gives -1, which falls into default and does nothing.
      int command = intent.getIntExtra(KEY_COMMAND, -1);
      Timber.d("onStartCommand(): intent->command=%d", command);
      switch (command) {
        default:
          break;
        case ACTION_REFRESH:
          sendCurrentState();
          break;
        case ACTION_START_FIND:
          startFind();
          break;
        case ACTION_CONNECT_DEVICE:
          String connectDeviceName = intent.getStringExtra(KEY_DEVICE_NAME);
          // A missing or empty device name is ignored and the state stays as it is.
          if (TextsUtils.isNotEmpty(connectDeviceName)) {
            connectPrinter(connectDeviceName);
          }
          break;
        case ACTION_DISCONNECT_DEVICE:
          disconnectPrinter(false);
          break;
        case ACTION_DESTROY_SERVICE:
          // disconnectPrinter(true) clears the device list, posts NOT_FOUND and then calls
          // stopSelf.
          disconnectPrinter(true);
          break;
        case ACTION_PRINT:
          preparePrint(intent);
          break;
      }
    }
    return Service.START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    super.onBind(intent);
    return null;
  }

  private void setState(int state) {
    mState = state;
    sendCurrentState();
  }

  /**
   * Posts an event with the current state and the device list. Example: after a failed search the
   * first event says FIND_FAILED, and a later ACTION_REFRESH reports READY.
   */
  private void sendCurrentState() {
    PrintStateEvent event = new PrintStateEvent(mState);
    event.setDeviceNames(mDevicesList);
    EventBus.getDefault().post(event);
    if (mState == PrintStateEvent.STATE_FIND_FAILED || mState == PrintStateEvent.STATE_PERMISSION_DENIED) {
      mState = PrintStateEvent.STATE_READY;
    }
  }

  /**
   * Closes any open printer, clears the offline flag and the device list, then starts the Finder
   * and schedules a poll 20000 ms later. If Finder.start throws, a SecurityException cause gives
   * PERMISSION_DENIED and any other cause gives FIND_FAILED. In both failure cases no poll is
   * scheduled.
   */
  private void startFind() {
    disconnectPrinter(false);
    mIsOffline = false;
    mDevicesList.clear();
    try {
      if (mConnectionType == 1) {
        Finder.start(getApplicationContext(), 257, "255.255.255.255");
      } else if (mConnectionType == 2) {
        Finder.start(getApplicationContext(), 258, null);
      }
      setState(PrintStateEvent.STATE_STARTED_FIND_PRINTER);
      postDelayed(this::getDevicesList, 20000);
    } catch (EpsonIoException e) {
      setState(e.getCause() instanceof SecurityException ? PrintStateEvent.STATE_PERMISSION_DENIED : PrintStateEvent.STATE_FIND_FAILED);
      Timber.w(e, "Can't start find printer, status: %d", e.getStatus());
    }
  }

  /**
   * Reads what the Finder collected during the 20 s window, skips null entries, and appends to the
   * list that startFind cleared. It then posts FOUND_DEVICE or NOT_FOUND. A read error posts READY
   * instead. The Finder is stopped one second later either way.
   */
  private void getDevicesList() {
    try {
      DeviceInfo[] deviceList = Finder.getDeviceInfoList(0);
      if (deviceList != null) {
        for (DeviceInfo deviceInfo : deviceList) {
          if (deviceInfo != null) {
            mDevicesList.add(deviceInfo);
          }
        }
      }
      setFoundOrNotFoundState();
      postDelayed(this::stopFind, 1000);
    } catch (EpsonIoException e) {
      setState(PrintStateEvent.STATE_READY);
      Timber.w(e, "Can't get devices list, status: %d", e.getStatus());
      postDelayed(this::stopFind, 1000);
    }
  }

  /**
   * Also called from onDestroy. A failure to stop is only logged, and it posts READY.
   */
  private void stopFind() {
    try {
      Finder.stop();
    } catch (EpsonIoException e) {
      setState(PrintStateEvent.STATE_READY);
      Timber.w(e, "Can't stop find printer, status: %d", e.getStatus());
    }
  }

  /**
   * FOUND_DEVICE needs both a non-empty list and no offline event since the last search.
   */
  private void setFoundOrNotFoundState() {
    if (mDevicesList != null && mDevicesList.size() > 0 && !mIsOffline) {
      setState(PrintStateEvent.STATE_FOUND_DEVICE);
    } else {
      setState(PrintStateEvent.STATE_NOT_FOUND);
    }
  }

  /**
   * Closes the current printer and creates a new Print, registers this service for its callbacks,
   * and posts CONNECTING. The open runs one second later on the main looper. Exceptions from the
   * close-and-create block are only logged.
   */
  private void connectPrinter(String deviceName) {
    try {
      disconnectPrinter(false);
      mPrinter = new Print(getApplicationContext());
      disconnectPrinter(false);
    } catch (Exception e) {
      Timber.w(e, "can't disconnect or something like that, lol.");
    }
    mPrinter.setStatusChangeEventCallback(this);
    mPrinter.setOfflineEventCallback(this);
    setState(PrintStateEvent.STATE_CONNECTING);
    postDelayed(() -> {
      try {
        // The two connection types differ only in the first and last openPrinter arguments. Type 1
        // passes 300000 where type 2 passes -2.
        if (mConnectionType == 1) {
          mPrinter.openPrinter(0, deviceName, 1, -2, 300000);
        } else if (mConnectionType == 2) {
          mPrinter.openPrinter(1, deviceName, 1, -2, -2);
        }
        // CONNECTED is posted only when openPrinter returns without throwing. An EposException
        // drops the state back to READY.
        setState(PrintStateEvent.STATE_CONNECTED);
      } catch (EposException e) {
        setState(PrintStateEvent.STATE_READY);
        Timber.w("Can't connect to printer, status %d", e.getErrorStatus());
      }
    }, 1000);
  }

  /**
   * Catches both Exception and Error from closePrinter, so a failing close never stops the state
   * update that follows. The mPrinter reference is kept. Without stopService, the state goes back
   * to FOUND_DEVICE when devices are still listed and the printer is not offline.
   */
  private void disconnectPrinter(boolean stopService) {
    try {
      if (mPrinter != null) {
        mPrinter.closePrinter();
      }
    } catch (Exception | Error e) {
      if (e instanceof EposException) {
        Timber.w(e, "Can't disconnect printer, status: %d", ((EposException)e).getErrorStatus());
      } else {
        Timber.w(e, "Can't disconnect printer");
      }
    }
    if (stopService) {
      // Clearing the list first makes the final posted state NOT_FOUND before stopSelf.
      mDevicesList.clear();
      setFoundOrNotFoundState();
      stopSelf();
    } else {
      setFoundOrNotFoundState();
    }
  }

  /**
   * Fills the builder for the subject. TYPE_NONE and unknown values build nothing and return
   * false. Test page and stop only build the job. Temperatures build and also send the job in
   * pieces inside preparePrintTemp.
   */
  private boolean resolvePrint(Builder builder, Intent intent, int printSubject) {
    switch (printSubject) {
      default:
      case TYPE_NONE:
        return false;
      case TYPE_TEST_PAGE: {
        return preparePrintTestPage(builder);
      }
      case TYPE_STOP: {
        return preparePrintStop(builder, intent);
      }
      case TYPE_TEMPERATURES: {
        return preparePrintTemp(builder, intent);
      }
    }
  }

  /**
   * Stores the current local time as the print time on the stop row named by the id extra. The
   * stop subject updates the print-stop column and the temperature subject updates the print-temp
   * column. A missing id (-1) skips the update. The state is reposted unchanged so subscribers can
   * refresh after the write.
   */
  private void savePrintFlag(Intent intent) {
    int printSubject = intent.getIntExtra(KEY_PRINT_SUBJECT, TYPE_NONE);
    switch (printSubject) {
      default:
      case TYPE_TEST_PAGE:
      case TYPE_NONE:
        break;
      case TYPE_STOP: {
        int printStopStopId = intent.getIntExtra(KEY_PRINT_STOP_STOP_ID, -1);
        if (printStopStopId != -1) {
          mMainDb.stopDao().updatePrintStop(printStopStopId, TimeUtils.getNowLocalDateTimeMillis());
          sendCurrentState();
        }
        break;
      }
      case TYPE_TEMPERATURES: {
        int printTempStopId = intent.getIntExtra(KEY_PRINT_TEMP_STOP_ID, -1);
        if (printTempStopId != -1) {
          mMainDb.stopDao().updatePrintTemp(printTempStopId, TimeUtils.getNowLocalDateTimeMillis());
          sendCurrentState();
        }
        break;
      }
    }
  }

  /**
   * Appends a feed-and-cut, sends the job, and reads a status word into the one-element array. The
   * job counts as printed only when the status has the bit with value 2 set. Example: status 6
   * gives true, status 4 gives false. The buffer is cleared only on success. Checked exceptions
   * leave through rethrow, so an EposException still reaches preparePrint's catch.
   */
  private boolean print(Builder builder, boolean clearCommandBuffer) {
    try {
      boolean result = true;
      int[] status = new int[1];
      builder.addCut(Builder.CUT_FEED);
      mPrinter.sendData(builder, 10000, status);
      if ((status[0] & 2) != 2) {
        result = false;
      }
      if (result && clearCommandBuffer) {
        builder.clearCommandBuffer();
      }
      return result;
    } catch (Exception e) {
      throw rethrow(e);
    }
  }

  /**
   * Builds the job for the subject given in the extras. Subjects 1 and 2 are sent here. Subject 3
   * was already sent inside preparePrintTemp, so only its result is kept. Any other subject counts
   * as failed. The print time is saved only after a successful print. An EposException with error
   * status 4 also closes the printer.
   */
  private void preparePrint(Intent intent) {
    try {
      Builder builder = new Builder("TM-P20", Builder.MODEL_ANK);
      int printSubject = intent.getIntExtra(KEY_PRINT_SUBJECT, TYPE_NONE);
      boolean printResult = resolvePrint(builder, intent, printSubject);
      switch (printSubject) {
        default:
          printResult = false;
          break;
        case 1:
          printResult = printResult && print(builder, true);
          break;
        case 2:
          printResult = printResult && print(builder, true);
          break;
        case 3:
          break;
      }
      if (printResult) {
        savePrintFlag(intent);
      }
    } catch (EposException e) {
      Timber.w("Can't resolvePrint, status: %d", e.getErrorStatus());
      if (e.getErrorStatus() == 4) {
        disconnectPrinter(false);
      }
    }
  }

  /**
   * Always returns true. finish() adds a closing newline and a sound command after the bold font-A
   * text.
   */
  private boolean preparePrintTestPage(Builder builder) {
    new PrintBuilder(builder)
        .setInitialFormatting()
        .font(Builder.FONT_A)
        .bold()
        .addText(getString(R.string.print_test_page_content))
        .finish();
    return true;
  }

  /**
   * The car, driver and trailer rows appear only when their text is non-empty. The from and to
   * rows are always printed, formatted in the TimeUtils.tzprg() zone. The carName variable is
   * reused for the driver name.
   */
  private void preparePrintTempHeader(PrintBuilder pb, long fromTimestamp, long toTimestamp) {
    pb.center()
        .boldAndUnderline()
        .addTextLn(getString(R.string.print_temp_header))
        .ln();
    String carName = mLPref.activeCarName();
    if (TextsUtils.isNotEmpty(carName)) {
      pb.addRow(getString(R.string.print_temp_car) + ":", carName, true, false).ln();
    }
    carName = mLPref.activeDriver1Name();
    if (TextsUtils.isNotEmpty(carName)) {
      pb.addRow(getString(R.string.print_temp_driver) + ":", carName, true, false).ln();
    }
    String trailers = mMainDb.carDao().getTrailerIdentifikators(mLPref.activeCarId());
    // Mapping null to an empty string lets the single isNotEmpty check cover both cases.
    trailers = trailers == null ? "" : trailers;
    if (TextsUtils.isNotEmpty(trailers)) {
      pb.addRow(getString(R.string.accessories_trailer) + ":", trailers, true, false).ln();
    }
    pb.addRow(getString(R.string.print_temp_from) + ":", TimeUtils.ofMillis(fromTimestamp, TimeUtils.tzprg()).format(TimeUtils.READABLE_DATE_TIME_FORMATTER), true, false).ln();
    pb.addRow(getString(R.string.print_temp_to) + ":", TimeUtils.ofMillis(toTimestamp, TimeUtils.tzprg()).format(TimeUtils.READABLE_DATE_TIME_FORMATTER), true, false).ln(1);
  }

  /**
   * Centred footer with two text lines and the current local time. It has the same content as the
   * footer built inline in preparePrintStop.
   */
  private void preparePrintFooter(PrintBuilder pb) {
    pb.ln()
        .normal()
        .center()
        .addText(getString(R.string.print_footer_printed_with))
        .ln()
        .bold()
        .addText(getString(R.string.print_footer_printed_web))
        .ln()
        .normal()
        .addText(TimeUtils.getNowLocalDateTime().format(TimeUtils.READABLE_DATE_TIME_FORMATTER));
  }

  /**
   * Sends the log in pieces. Whenever a reading starts a new day, the content built so far is sent
   * and cleared. That content is the header for the first reading, or the previous day's rows and
   * charts after that. A day heading row follows each send. The last day's charts and the footer
   * go out in a final send that does not clear the buffer. Results are combined with a
   * non-short-circuit &, so every piece is sent and any failed piece makes the result false.
   */
  private boolean preparePrintTemp(Builder builder, Intent intent) {
    PrintBuilder pb = new PrintBuilder(builder).setInitialFormatting();
    // Missing range extras default to -1.
    long tempFromTimestamp = intent.getLongExtra(KEY_PRINT_FROM_TIMESTAMP, -1);
    long tempToTimestamp = intent.getLongExtra(KEY_PRINT_TO_TIMESTAMP, -1);
    preparePrintTempHeader(pb, tempFromTimestamp, tempToTimestamp);

    // The default mask 0b1 selects only sensor 1.
    int sensorsBitmask = intent.getIntExtra(KEY_PRINT_SENSORS, 0b1);
    List<Temperature> temps = mMainDb.temperatureDao().getTemperaturesInRangeBlocking(tempFromTimestamp, tempToTimestamp);

    ZonedDateTime lastDate = null;
    boolean printResult = true;
    final int size = temps.size();
    ArrayList<Temperature> today = new ArrayList<>();
    // Example: readings on Monday 10:00, Monday 14:00 and Tuesday 09:00 give three sends. The
    // header goes out at the first reading, Monday's rows and charts at Tuesday's reading, and
    // Tuesday's rows, charts and footer at the end. With no readings, the header and footer go out
    // together in one send.
    for (int i = 0; i < size; i++){
      Temperature temp = temps.get(i);
      ZonedDateTime date = TimeUtils.ofMillis(temp.timestamp, TimeUtils.tzprg());
      if (lastDate == null || !TimeUtils.isSameDayAs(date, lastDate)) {
        if (i != 0 && today.size() > 0) {
          printCharts(pb, sensorsBitmask, today);
        }
        // prepare new date
        today.clear();
        // print prev date
        printResult = printResult & print(builder, true);
        // Re-issued after each send so that every piece starts with the same language, smoothing,
        // font and size.
        pb.setInitialFormatting();
        pb.ln(1)
            .addRow(date.format(TimeUtils.READABLE_SHORT_DATE_FORMATTER), createTempHeader(sensorsBitmask), true, true);
        lastDate = date;
      }
      today.add(temp);
      pb.addRowWithSmallerFont(date.format(TimeUtils.READABLE_SHORT_TIME_FORMATTER), createTempString(sensorsBitmask, temp) + "    ", true, false);
      pb.ln();
    }
    if (today.size() > 0) {
      printCharts(pb, sensorsBitmask, today);
    }
    preparePrintFooter(pb);
    pb.finish();
    printResult = printResult & print(builder, false);
    return printResult;
  }

  /**
   * Bits 0 to 5 of the mask select sensors 1 to 6. Example: mask 0b101 draws charts for sensor 1
   * and then sensor 3.
   */
  private void printCharts(PrintBuilder pb, int sensorsBitmask, ArrayList<Temperature> today) {
    if ((sensorsBitmask & 1) == 1) {
      printTempChart(pb, today, 1);
    }
    if ((sensorsBitmask & (1 << 1)) == (1 << 1)) {
      printTempChart(pb, today, 2);
    }
    if ((sensorsBitmask & (1 << 2)) == (1 << 2)) {
      printTempChart(pb, today, 3);
    }
    if ((sensorsBitmask & (1 << 3)) == (1 << 3)) {
      printTempChart(pb, today, 4);
    }
    if ((sensorsBitmask & (1 << 4)) == (1 << 4)) {
      printTempChart(pb, today, 5);
    }
    if ((sensorsBitmask & (1 << 5)) == (1 << 5)) {
      printTempChart(pb, today, 6);
    }
  }

  /**
   * Uses the same bit-to-sensor mapping as printCharts. Example: mask 0b11 gives " t1 t2   °C",
   * and mask 0 gives an empty string with no unit.
   */
  private String createTempHeader(int sensorsBitmask) {
    StringBuilder tmpBuilder = new StringBuilder();
    if ((sensorsBitmask & 1) == 1) {
      tmpBuilder.append(" ").append(getSensorString(1));
    }
    if ((sensorsBitmask & (1 << 1)) == (1 << 1)) {
      tmpBuilder.append(" ").append(getSensorString(2));
    }
    if ((sensorsBitmask & (1 << 2)) == (1 << 2)) {
      tmpBuilder.append(" ").append(getSensorString(3));
    }
    if ((sensorsBitmask & (1 << 3)) == (1 << 3)) {
      tmpBuilder.append(" ").append(getSensorString(4));
    }
    if ((sensorsBitmask & (1 << 4)) == (1 << 4)) {
      tmpBuilder.append(" ").append(getSensorString(5));
    }
    if ((sensorsBitmask & (1 << 5)) == (1 << 5)) {
      tmpBuilder.append(" ").append(getSensorString(6));
    }
    if (tmpBuilder.length() > 0) {
      tmpBuilder.append("   °C");
    }
    return tmpBuilder.toString();
  }

  // Each temperature is left-padded to 3 characters so the columns line up
  private String createTempString(int sensorsBitmask, Temperature temperature) {
    // A missing reading becomes "-", which is padded to "  -". Columns are joined by a single
    // space, in sensor order.
    ArrayList<String> array = new ArrayList<>();
    if ((sensorsBitmask & 1) == 1) {
      array.add(Utils.leftPad(getStringForTemp(temperature.getTemperature(1)), 3, ' '));
    }
    if ((sensorsBitmask & (1 << 1)) == (1 << 1)) {
      array.add(Utils.leftPad(getStringForTemp(temperature.getTemperature(2)), 3, ' '));
    }
    if ((sensorsBitmask & (1 << 2)) == (1 << 2)) {
      array.add(Utils.leftPad(getStringForTemp(temperature.getTemperature(3)), 3, ' '));
    }
    if ((sensorsBitmask & (1 << 3)) == (1 << 3)) {
      array.add(Utils.leftPad(getStringForTemp(temperature.getTemperature(4)), 3, ' '));
    }
    if ((sensorsBitmask & (1 << 4)) == (1 << 4)) {
      array.add(Utils.leftPad(getStringForTemp(temperature.getTemperature(5)), 3, ' '));
    }
    if ((sensorsBitmask & (1 << 5)) == (1 << 5)) {
      array.add(Utils.leftPad(getStringForTemp(temperature.getTemperature(6)), 3, ' '));
    }
    return Joiner.on(" ").join(array);
  }

  /**
   * Public and static so other code can format a temperature the same way. It returns "-" for null
   * and otherwise formats with the format_fuel string resource.
   */
  public static String getStringForTemp(Context context, Float temp) {
    if (temp == null) {
      return "-";
    } else {
      return context.getString(R.string.format_fuel, temp);
    }
  }

  private String getStringForTemp(Float temp) {
    return getStringForTemp(this, temp);
  }

  /**
   * Returns four records: lowest temperature, highest temperature, earliest timestamp and latest
   * timestamp. All four start from the first element. Null readings never replace a non-null
   * extreme. The list must be non-empty because get(0) is called, and printTempChart returns
   * before calling this when the list is empty.
   */
  private Temperature[] computeExtremes(ArrayList<Temperature> temperatures, int id) {
    final int minTemp = 0, maxTemp = 1, minTimestamp = 2, maxTimestamp = 3;
    Temperature[] extremes = new Temperature[] { temperatures.get(0), temperatures.get(0), temperatures.get(0),  temperatures.get(0) };
    for (Temperature t : temperatures) {
      Float testedTemp = t.getTemperature(id);
      Float minTempValue = extremes[minTemp].getTemperature(id);
      Float maxTempValue = extremes[maxTemp].getTemperature(id);
      if (minTempValue == null || (testedTemp != null && testedTemp < minTempValue)) {
        extremes[minTemp] = t;
      }
      if (maxTempValue == null || (testedTemp != null && testedTemp > maxTempValue)) {
        extremes[maxTemp] = t;
      }
      if (t.timestamp < extremes[minTimestamp].timestamp) {
        extremes[minTimestamp] = t;
      }
      if (t.timestamp > extremes[maxTimestamp].timestamp) {
        extremes[maxTimestamp] = t;
      }
    }
    return extremes;
  }

  /**
   * Callers index the array by number. Index 0 is the 1 px axis stroke, 1 is the 3 px chart line,
   * 2 is a fill paint, 3 is centred 20 px text and 4 is right-aligned 20 px text.
   */
  private Paint[] makePaints() {
    final int axisPaint = 0, chartPaint = 1, axisPointsPaint = 2, axisTextPaint = 3, axisTextPaintRight = 4;
    Paint[] paints = new Paint[5];
    paints[axisPaint] = new Paint();
    paints[axisPaint].setColor(Color.BLACK);
    paints[axisPaint].setStyle(Paint.Style.STROKE);
    paints[axisPaint].setStrokeWidth(1);
    paints[axisPointsPaint] = new Paint();
    paints[axisPointsPaint].setColor(Color.BLACK);
    paints[axisPointsPaint].setStyle(Paint.Style.FILL);
    paints[chartPaint] = new Paint();
    paints[chartPaint].setColor(Color.BLACK);
    paints[chartPaint].setStyle(Paint.Style.STROKE);
    paints[chartPaint].setStrokeWidth(3);
    paints[axisTextPaint] = new Paint();
    paints[axisTextPaint].setColor(Color.BLACK);
    paints[axisTextPaint].setStyle(Paint.Style.FILL);
    paints[axisTextPaint].setTextSize(20);
    paints[axisTextPaint].setTextAlign(Paint.Align.CENTER);
    paints[axisTextPaintRight] = new Paint();
    paints[axisTextPaintRight].setColor(Color.BLACK);
    paints[axisTextPaintRight].setStyle(Paint.Style.FILL);
    paints[axisTextPaintRight].setTextSize(20);
    paints[axisTextPaintRight].setTextAlign(Paint.Align.RIGHT);
    return paints;
  }

  /**
   * Draws a right-aligned label 10 px left of the axis at height y, unless y lies strictly within
   * 20 px of a label already drawn. Each drawn y is recorded. Example: with a label at 100, y=115
   * is skipped, while y=120 and y=121 are drawn.
   */
  private void checkAndDrawTempCaption(Canvas canvas, ArrayList<Float> axisTextsPoints, float yForTemp, float axisX, String text, Paint paintRight) {
    boolean skip = false;
    for (Float point : axisTextsPoints) {
      if (yForTemp > point - 20 && yForTemp < point + 20) {
        skip = true;
        break;
      }
    }
    if (!skip) {
      canvas.drawText(text + " °C", axisX - 10, yForTemp, paintRight);
      axisTextsPoints.add(yForTemp);
    }
  }

  /**
   * The sensor heading is printed even when the sensor has no readings, and the method then
   * returns without a chart. Otherwise it draws a 384x384 bitmap. The bitmap has a vertical axis,
   * a zero line when the range crosses zero, lines at the rounded maximum and minimum, start and
   * end time labels, a label for each reading, and a polyline through the readings in list order.
   */
  private void printTempChart(PrintBuilder pb, ArrayList<Temperature> temp, int id) {
    pb.ln(2)
        .bold()
        .center()
        .addText(getString(R.string.print_temp_sensor_header) + " " + getSensorString(id))
        .ln();
    ArrayList<Temperature> temperatures = new ArrayList<>();
    for (Temperature t : temp) {
      if (t != null && t.getTemperature(id) != null) {
        temperatures.add(t);
      }
    }
    if (temperatures.isEmpty()) {
      return;
    }
    Temperature[] extremes = computeExtremes(temperatures, id);

    // The vertical axis runs from minY to maxY. yearRange is the pixel span the temperature range
    // is stretched over. maxRangeX (242) is the pixel width for the time span.
    final int width = 384,
        height = 384,
        yearRange = 300,
        minX = 100,
        maxX = 342,
        minY = 32,
        maxY = 352,
        maxRangeX = maxX - minX;
    // Bitmap
    Canvas canvas = new Canvas();
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    canvas.setBitmap(bitmap);

    Paint[] paints = makePaints();

    // Rounding outward keeps every reading inside the grid. Example: readings from 2.4 to 5.6 give
    // min 2, max 6 and range 4, so 300/4 = 75 px per degree. Then 2 maps to y 342, 6 to 42, and
    // 3.5 to 229.5. When all readings are equal, the range is 0, the scale is 0 and every point
    // lies at y 342.
    float minTemp = extremes[0].getTemperature(id) == null ? 0 : (float) Math.floor(extremes[0].getTemperature(id));
    float maxTemp = extremes[1].getTemperature(id) == null ? 0 : (float) Math.ceil(extremes[1].getTemperature(id));
    float tempRange = extremes[1].getTemperature(id) != null &&  extremes[0].getTemperature(id) != null ? maxTemp - minTemp : 0;
    long minTimestamp = extremes[2].timestamp;
    long maxTimestamp = extremes[3].timestamp;
    // pixels per degree on the Y axis
    float maxRangeY = tempRange == 0 ? 0 : yearRange / tempRange;

    ArrayList<Float> axisTextsPoints = new ArrayList<>();

    canvas.drawLine(minX, minY, minX, maxY, paints[0]);

    // The zero line is drawn only when the range strictly spans zero, for example -3 to 4.
    if (minTemp < 0 && maxTemp > 0) {
      float maxTempsY = getYForTemp(0, minTemp, maxX, maxRangeY);
      canvas.drawLine(minX, maxTempsY, maxX, maxTempsY, paints[0]);
      checkAndDrawTempCaption(canvas, axisTextsPoints, maxTempsY, minX, Float.toString(0), paints[4]);
    }

    float roundedTemp = (float) Math.ceil(maxTemp);
    float yForTemp = getYForTemp(roundedTemp, minTemp, maxX, maxRangeY);
    canvas.drawLine(minX, yForTemp, maxX, yForTemp, paints[0]);
    checkAndDrawTempCaption(canvas, axisTextsPoints, yForTemp, minX, Float.toString(roundedTemp), paints[4]);

    roundedTemp = (float) Math.floor(minTemp);
    yForTemp = getYForTemp(roundedTemp, minTemp, maxX, maxRangeY);
    canvas.drawLine(minX, yForTemp, maxX, yForTemp, paints[0]);
    checkAndDrawTempCaption(canvas, axisTextsPoints, yForTemp, minX, Float.toString(roundedTemp), paints[4]);

    // pixels per millisecond on the X axis
    float scaleX = ((float)maxRangeX) / ((float)(maxTimestamp - minTimestamp));
    // Time labels are centred under the two ends of the time axis, 20 px below maxY.
    canvas.drawText(TimeUtils.ofMillis(maxTimestamp, TimeUtils.tzprg()).format(TimeUtils.READABLE_SHORT_TIME_FORMATTER), maxX, maxY+20, paints[3]);
    canvas.drawText(TimeUtils.ofMillis(minTimestamp, TimeUtils.tzprg()).format(TimeUtils.READABLE_SHORT_TIME_FORMATTER), minX, maxY+20, paints[3]);

    ArrayList<PointF> listXY = new ArrayList<>();
    Temperature previous;
    float x;
    float y;
    for (int i = 0, ii = temperatures.size(); i < ii; i++) {
      previous = temperatures.get(i);
      // Time maps linearly onto 100..342. The earliest reading sits on the axis at x 100 and the
      // latest at x 342.
      x = minX + ((float)(previous.timestamp - minTimestamp) * scaleX);
      y = getYForTemp(previous.getTemperature(id), minTemp, maxX, maxRangeY);
      listXY.add(new PointF(x, y));
      checkAndDrawTempCaption(canvas, axisTextsPoints, y, minX, Float.toString(previous.getTemperature(id)), paints[4]);
    }
    // Joins consecutive points, so a single reading produces no line.
    for (int i = 0, ii = listXY.size()-1; i < ii; i++) {
      PointF markerStart = listXY.get(i);
      PointF markerStop = listXY.get(i+1);
      canvas.drawLine(markerStart.x, markerStart.y, markerStop.x, markerStop.y, paints[1]);
    }
    // PrintBuilder.image switches to left alignment before adding the bitmap.
    pb.image(bitmap, 0,0, width, height);
    ImageUtils.recycleBitmap(bitmap);
  }

  /**
   * Builds the stop heading, the car and driver rows, and the destination, which is empty when the
   * stop has none. Then come the action rows, the optional signature and the footer. The method
   * always returns true.
   */
  private boolean preparePrintStop(Builder builder, Intent intent) {
    int printStopStopId = intent.getIntExtra(KEY_PRINT_STOP_STOP_ID, -1);
    String stopDestination = mMainDb.stopDao().getStopDestinationByIdStop(printStopStopId);
    stopDestination = stopDestination == null ? "" : stopDestination;
    PrintBuilder pb = new PrintBuilder(builder)
        .setInitialFormatting()
        .center()
        .boldAndUnderline()
        .addTextLn(getString(R.string.print_stop_header))
        .ln();
    String carName = mLPref.activeCarName();
    if (TextsUtils.isNotEmpty(carName)) {
      pb.addRow(getString(R.string.print_stop_car) + ":", carName, true, false).ln();
    }
    carName = mLPref.activeDriver1Name();
    if (TextsUtils.isNotEmpty(carName)) {
      pb.addRow(getString(R.string.print_stop_driver) + ":", carName, true, false).ln();
    }
    pb.addRow(getString(R.string.print_stop_stop) + ":", stopDestination, true, false).ln().ln();
    pb.bold().addTextLn(getString(R.string.print_stop_action) + ":");
    StopAction signature = null;
    String fuelUsage = "";
    for (StopAction stopAction : mMainDb.stopActionDao().getAll(printStopStopId)) {
      // Action types 0, 1, 2, 5 and 6 are printed as rows. Type 3 is kept as the signature, and if
      // several exist the last one wins. All other types are left out.
      if (stopAction.mTypeAction == 1 ||
          stopAction.mTypeAction == 2 ||
          stopAction.mTypeAction == 6 ||
          stopAction.mTypeAction == 0 ||
          stopAction.mTypeAction == 5) {
        // Shows the result text only when the done flag is 1 and the text is non-empty. Otherwise
        // it shows a dash.
        fuelUsage = stopAction.mlDone == 1 && TextsUtils.isNotEmpty(stopAction.mlResultText) ? stopAction.mlResultText : "–";
        pb.addRow(stopAction.mText, fuelUsage, false, false).ln();
      } else if (stopAction.mTypeAction == 3) {
        signature = stopAction;
      }
    }
    if (signature != null) {
      printSignature(pb, signature.mlResultText);
    }
    pb.ln()
      .normal()
      .center()
      .addText(getString(R.string.print_footer_printed_with))
      .ln()
      .bold()
      .addText(getString(R.string.print_footer_printed_web))
      .ln()
      .normal()
      .addText(TimeUtils.getNowLocalDateTime().format(TimeUtils.READABLE_DATE_TIME_FORMATTER));
    pb.finish();
    return true;
  }

  /**
   * The caption is printed before the file is decoded, so an unreadable file leaves the caption
   * with no image. An empty filename prints nothing at all.
   */
  private void printSignature(PrintBuilder printBuilder, String filename) {
    if (!TextsUtils.isNotEmpty(filename)) {
      return;
    }
    printBuilder.bold()
        .ln()
        .addTextLn(getString(R.string.print_stop_signature) + ":");

    File targetFile = ImageUtils.getImageFileFromFilename(this, filename);
    Bitmap test = BitmapFactory.decodeFile(targetFile.getAbsolutePath());
    if (test == null) {
      return;
    }
    // Scales the image to the 384 px print width and keeps the aspect ratio. Example: 768x400
    // gives a ratio of 0.5, so the result is 384x200.
    float ratio = 384.0F / test.getWidth();
    int height = (int) (test.getHeight() * ratio);
    Bitmap scaled = Bitmap.createScaledBitmap(test, 384, height, false);
    // first row whose left pixel is white; start from the top when there is none
    int y = 0;
    for (; y < scaled.getHeight(); y++) {
      if (scaled.getPixel(0, y) == Color.WHITE) {
        break;
      }
    }
    if (y >= scaled.getHeight()) {
      y = 0;
    }
    // Prints from row y to the bottom, so the rows above the first white left pixel are left out.
    printBuilder.image(scaled, 0, y, 384, height - y);
    ImageUtils.recycleBitmap(test);
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked, so the original exception, such as an EposException, reaches the
    // caller unchanged. Callers write "throw rethrow(e)" so the compiler sees that the path ends.
    throw (T) thrown;
  }

  /**
   * Fluent wrapper in which each call appends commands to the wrapped Builder and returns this.
   * Checked exceptions are rethrown unchecked. Style, alignment and font stay in effect until
   * changed, so call order matters: bold() affects all following text. The constructor sets left
   * alignment and normal style.
   */
  public static class PrintBuilder{

    private final Builder builder;

    public PrintBuilder(Builder builder) {
      this.builder = builder;
      reset();
    }

    public PrintBuilder setInitialFormatting() {
      try {
        builder.addTextLang(Builder.LANG_EN);
        builder.addTextSmooth(Builder.TRUE);
        builder.addTextFont(Builder.FONT_A);
        builder.addTextSize(1, 1);
        return this;
      } catch (Exception e) {
        throw rethrow(e);
      }
    }

    public PrintBuilder reset() {
      return left().normal();
    }

    public PrintBuilder bold() {
      try {
        builder.addTextStyle(Builder.FALSE, Builder.FALSE, Builder.TRUE, Builder.PARAM_UNSPECIFIED);
      } catch (Exception e) {
        throw rethrow(e);
      }
      return this;
    }

    public PrintBuilder normal() {
      try {
        builder.addTextStyle(Builder.FALSE, Builder.FALSE, Builder.FALSE, Builder.PARAM_UNSPECIFIED);
      } catch (Exception e) {
        throw rethrow(e);
      }
      return this;
    }

    public PrintBuilder addText(String text) {
      try {
        builder.addText(text);
      } catch (Exception e) {
        throw rethrow(e);
      }
      return this;
    }

    /**
     * A count of zero or less appends an empty text command.
     */
    public PrintBuilder addSpace(int x) {
      try {
        StringBuilder spaces = new StringBuilder();
        for (int i = 0; i < x; i++) {
          spaces.append(" ");
        }
        builder.addText(spaces.toString());
        return this;
      } catch (Exception e) {
        throw rethrow(e);
      }
    }

    public PrintBuilder addTextLn(String text) {
      try {
        builder.addText(text + "\n");
      } catch (Exception e) {
        throw rethrow(e);
      }
      return this;
    }

    public PrintBuilder ln() {
      return ln(1);
    }

    public PrintBuilder ln(int c) {
      try {
        for (int i = 0; i < c; i++) {
          builder.addText("\n");
        }
      } catch (Exception e) {
        throw rethrow(e);
      }
      return this;
    }

    /**
     * Adds a closing newline and a sound command with arguments 1 and 3.
     */
    public PrintBuilder finish() {
      try {
        builder.addText("\n");
        builder.addSound(1, 3);
      } catch (Exception e) {
        throw rethrow(e);
      }
      return this;
    }

    public PrintBuilder center() {
      try {
        builder.addTextAlign(Builder.ALIGN_CENTER);
      } catch (Exception e) {
        throw rethrow(e);
      }
      return this;
    }

    public PrintBuilder left() {
      try {
        builder.addTextAlign(Builder.ALIGN_LEFT);
      } catch (Exception e) {
        throw rethrow(e);
      }
      return this;
    }

    public PrintBuilder right() {
      try {
        builder.addTextAlign(Builder.ALIGN_RIGHT);
      } catch (Exception e) {
        throw rethrow(e);
      }
      return this;
    }

    public PrintBuilder image(Bitmap bitmap, int x, int y, int width, int height) {
      try {
        left();
        builder.addImage(bitmap,x, y, width, height, Builder.COLOR_1, -2,
            -2, -2.0, 0);
      } catch (Exception e) {
        throw rethrow(e);
      }
      return this;
    }

    public PrintBuilder boldAndUnderline() {
      try {
        builder.addTextStyle(Builder.FALSE, Builder.TRUE, Builder.TRUE, Builder.PARAM_UNSPECIFIED);
      } catch (Exception e) {
        throw rethrow(e);
      }
      return this;
    }

    public PrintBuilder font(int font) {
      try {
        builder.addTextFont(font);
      } catch (Exception e) {
        throw rethrow(e);
      }
      return this;
    }

    /**
     * Builds a two-column line ROW_SIZE (32) characters wide, with left text, padding spaces, then
     * right text. If the lengths plus 3 exceed 32, the row splits over two lines: bold left text,
     * then normal right-aligned text, and the bold flags are ignored. Example: "Car:" (4) and
     * "ABC123" (6) get 22 spaces. "Driver:" (7) with a 23-character name gives 33, which splits.
     */
    public PrintBuilder addRow(String left, String right, boolean boldLeft, boolean boldRight) {
      if (left.length() + right.length() + 3 > 32) {
        bold().left().addText(left)
            .ln()
            .normal().right().addText(right);
      } else {
        if (boldLeft) {
          bold();
        } else {
          normal();
        }
        left().addText(left)
            .addSpace(ROW_SIZE - left.length() - right.length());
        if (boldRight) {
          bold();
        } else {
          normal();
        }
        addText(right);
      }
      return this;
    }

    /**
     * Picks the font that fits. If rowSize+1 is below 42, it uses FONT_B padded to 42. If it is
     * below 48, it uses font 4 padded to 48. Otherwise it uses font 4 split over two lines. FONT_A
     * is always restored at the end. Example: "10:00" (5) plus 16 characters of values gives 22 <
     * 42, so FONT_B with 21 spaces.
     */
    public PrintBuilder addRowWithSmallerFont(String left, String right, boolean boldLeft, boolean boldRight) {
      int rowSize = left.length() + right.length();
      if (rowSize + 1 < ROW_SIZE_SMALL_1) {
        addRowWithFont(left, right, rowSize, boldLeft, boldRight, Builder.FONT_B, ROW_SIZE_SMALL_1);
      } else if (rowSize + 1 < ROW_SIZE_SMALL_2) {
        addRowWithFont(left, right, rowSize, boldLeft, boldRight, 4, ROW_SIZE_SMALL_2);
      } else {
        font(4);
        bold().left().addText(left)
          .ln()
          .normal().right().addText(right);
      }
      return font(Builder.FONT_A);
    }

    /**
     * The caller has checked that rowWidth exceeds rowSize, so the padding is at least one space.
     */
    private void addRowWithFont(String left, String right, int rowSize, boolean boldLeft, boolean boldRight, int fontStyle, int rowWidth) {
      font(fontStyle);
      if (boldLeft) {
        bold();
      } else {
        normal();
      }
      left().addText(left)
          .addSpace(rowWidth - rowSize);
      if (boldRight) {
        bold();
      } else {
        normal();
      }
      addText(right);
    }
  }

  /**
   * Value posted on EventBus. It carries a state constant and a reference to the service's device
   * list, which holds DeviceInfo objects despite the field name.
   */
  public static class PrintStateEvent {

    public static final int STATE_READY = 1;
    public static final int STATE_FIND_FAILED = 2;
    public static final int STATE_STARTED_FIND_PRINTER = 3;
    public static final int STATE_NOT_FOUND = 4;
    public static final int STATE_FOUND_DEVICE = 5;
    public static final int STATE_CONNECTING = 6;
    public static final int STATE_CONNECTED = 7;
    public static final int STATE_PERMISSION_DENIED = 8;

    private final int mState;
    private ArrayList mDeviceNames;

    public PrintStateEvent(int state) {
      Timber.d("state=%d", state);
      mState = state;
    }

    public ArrayList getDeviceNames() {
      return mDeviceNames;
    }

    public void setDeviceNames(ArrayList deviceNames) {
      mDeviceNames = deviceNames;
    }

    public int getState() {
      return mState;
    }
  }

  @Override
  public void onStatusChangeEvent(String deviceName, int status) {
    Timber.d("printer state changed to: %d", status);
  }

  @Override
  public void onOfflineEvent(String deviceName) {
    Timber.d("printer goes offline");
    mIsOffline = true;
    setFoundOrNotFoundState();
  }

  /**
   * Runnables go to the main looper, the same thread as onStartCommand, so the shared fields are
   * touched from one thread.
   */
  private void postDelayed(Runnable r, long delayMs) {
    if (mHandler == null) {
      mHandler = new Handler(Looper.getMainLooper());
    }
    mHandler.postDelayed(r, delayMs);
  }

  /**
   * Puts the command and any extra bundle, such as the print subject, ids or time range, into one
   * intent. The start itself is handed to ServiceExecutor.
   */
  public static void startForegroundService(Context context, int command, Bundle args) {
    Intent service = getIntentService(context);
    service.putExtra(KEY_COMMAND, command);
    if (args != null) {
      service.putExtras(args);
    }
    ServiceExecutor.startForegroundService(context, service);
  }

  public static void startForegroundService(Context context, int command) {
    startForegroundService(context, command, null);
  }

  /**
   * A running service receives ACTION_DESTROY_SERVICE so it closes the printer and calls stopSelf.
   * Otherwise stopService is called directly.
   */
  public static void stopService(Context context) {
    if (Utils.isServiceRunning(context, PrintService.class)) {
      startForegroundService(context, ACTION_DESTROY_SERVICE, null);
    } else{
      context.stopService(getIntentService(context));
    }
  }

  public static Intent getIntentService(Context context) {
    return new Intent(context, PrintService.class);
  }

  /**
   * Sensors 1 to 6 map to the labels t1 to t6, and any other number gives an empty string.
   */
  private String getSensorString(int i) {
    switch (i) {
      case 1:
        return "t1";
      case 2:
        return "t2";
      case 3:
        return "t3";
      case 4:
        return "t4";
      case 5:
        return "t5";
      case 6:
        return "t6";
    }
    return "";
  }

  /**
   * Linear mapping in which minTemp lands at the maxX value (342) and each degree above it moves
   * up by maxRangeY pixels.
   */
  private float getYForTemp(float temp, float minTemp, float maxX, float maxRangeY) {
    return maxX -  (maxRangeY * (temp - minTemp));
  }

  /**
   * Values for KEY_PRINT_SUBJECT. The literals 1, 2 and 3 in the preparePrint switch match these.
   */
  public static final int TYPE_NONE = -1;
  public static final int TYPE_TEST_PAGE = 1;
  public static final int TYPE_STOP = 2;
  public static final int TYPE_TEMPERATURES = 3;

  /**
   * Values for KEY_COMMAND, dispatched in onStartCommand.
   */
  public static final int ACTION_REFRESH = 1;
  public static final int ACTION_START_FIND = 2;
  public static final int ACTION_CONNECT_DEVICE = 3;
  public static final int ACTION_DISCONNECT_DEVICE = 4;
  public static final int ACTION_DESTROY_SERVICE = 5;
  public static final int ACTION_PRINT = 6;

  public static final String KEY_COMMAND = "command";
  public static final String KEY_DEVICE_NAME = "device_name";
  public static final String KEY_PRINT_SUBJECT = "print_subject";
  public static final String KEY_PRINT_STOP_STOP_ID = "print_stop_stop_id";
  public static final String KEY_PRINT_TEMP_STOP_ID = "print_temp_stop_id";
  public static final String KEY_PRINT_SENSORS = "print_temp_sensors";
  public static final String KEY_PRINT_FROM_TIMESTAMP = "print_temp_from_timestamp";
  public static final String KEY_PRINT_TO_TIMESTAMP = "print_temp_to_timestamp";

  /**
   * Characters per line used by addRow for font A, and by addRowWithSmallerFont for FONT_B and
   * font 4.
   */
  private static final int ROW_SIZE = 32;
  private static final int ROW_SIZE_SMALL_1 = 42;
  private static final int ROW_SIZE_SMALL_2 = 48;
}
