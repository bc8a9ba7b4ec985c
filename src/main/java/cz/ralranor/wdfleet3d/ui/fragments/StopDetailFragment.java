/*
 * Shows the details of one stop, whose id comes from the fragment arguments, and lets the user
 * call its contact phone. onCreateView looks up each row and its text view. onResume subscribes to
 * the stop in the injected database, maps each emission to Data or Empty on the io scheduler and
 * fills the rows on the main thread. The call button appears when the device has a phone and the
 * stop has a contact number. It calls at once if CALL_PHONE is granted; otherwise it keeps the
 * number, asks for the permission, and calls or opens the dialer when the answer arrives. The
 * pending number survives recreation through the saved state.
 */
package cz.ralranor.wdfleet3d.ui.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.model.items.StopDetail;
import cz.ralranor.wdfleet3d.utils.PermissionsUtils;
import cz.ralranor.wdfleet3d.utils.RowUtils;
import cz.ralranor.wdfleet3d.utils.SnackbarUtils;
import cz.ralranor.wdfleet3d.utils.TextsUtils;
import cz.ralranor.wdfleet3d.utils.Utils;
import cz.ralranor.wdfleet3d.utils.UtilsKt;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Optional;

import javax.inject.Inject;

import timber.log.Timber;

public class StopDetailFragment extends RxFragmentDisposable implements View.OnClickListener {

    /**
     * Bundle key for the number that is waiting for a permission answer.
     */
    private static final String KEY_PHONE_NUMBER = "KEY_PHONE_NUMBER";
    /**
     * Request code that onRequestPermissionsResult matches, to tell that an answer belongs to the
     * call button.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Stores the stop id under "id_stop", the same key onCreate reads, so the id is still there
     * when the framework recreates the fragment from its arguments.
     */
    public static StopDetailFragment newInstance(int stopId) {
        StopDetailFragment fragment = new StopDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id_stop", stopId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set by the injection call in onCreate, before initializeData queries stops from it in
     * onResume.
     */
    @Inject
    DatabaseMain mMainDb;

    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int mIdStop;
    /**
     * Number kept between the click that asks for CALL_PHONE and the permission answer; null when
     * no request is pending.
     */
    private String mPhoneNumber;
    private ImageView mCallButton;
    private TextView mStopName;
    private RelativeLayout mTypeStopRow;
    private TextView mTypeStopText;
    private RelativeLayout mDateFromRow;
    private TextView mDateFromText;
    private RelativeLayout mDateToRow;
    private TextView mDateToText;
    private RelativeLayout mDetentionTimeRow;
    private TextView mDetentionTimeText;
    private RelativeLayout mStreetRow;
    private TextView mStreetText;
    private RelativeLayout mCityRow;
    private TextView mCityText;
    private RelativeLayout mZipRow;
    private TextView mZipText;
    private RelativeLayout mCountryRow;
    private TextView mCountryText;
    private RelativeLayout mLatitudeRow;
    private TextView mLatitudeText;
    private RelativeLayout mLongitudeRow;
    private TextView mLongitudeText;
    private RelativeLayout mCommodityRow;
    private TextView mCommodityText;
    private RelativeLayout mCommodityNoRow;
    private TextView mCommodityNoText;
    private RelativeLayout mCommodityUomRow;
    private TextView mCommodityUomText;
    private RelativeLayout mExtCommodityNoRow;
    private TextView mExtCommodityNoText;
    private RelativeLayout mQuantityRow;
    private TextView mQuantityText;
    private RelativeLayout mWeightRow;
    private TextView mWeightText;
    private RelativeLayout mDimensionRow;
    private TextView mDimensionText;
    private RelativeLayout mComTypeRow;
    private TextView mComTypeText;
    private RelativeLayout mComCodeRow;
    private TextView mComCodeText;
    private RelativeLayout mPersonRow;
    private TextView mPersonText;
    private RelativeLayout mPhoneRow;
    private TextView mPhoneText;
    private RelativeLayout mNumberRow;
    private TextView mNumberText;
    private RelativeLayout mMstartRow;
    private TextView mMstartText;
    private RelativeLayout mReachTimeRow;
    private TextView mReachTimeText;
    private RelativeLayout mNoteRow;
    private TextView mNoteText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores a pending phone number first, so a permission answer that arrives after
        // recreation still has a number to use.
        onRestoreInstanceState(savedInstanceState);

        FleetApp.getComponent(requireContext()).inject(this);

        Bundle args = getArguments();
        if (args != null) {
            mIdStop = args.getInt("id_stop");
        }
    }

    /**
     * Observes the stop detail and fills the views when it changes.
     */
    private void initializeData() {
        // The query runs on the io scheduler and results reach the views only after observeOn
        // moves them to the main thread. AutoDispose ends the stream when the view lifecycle
        // reaches ON_DESTROY.
        Disposable observable = mMainDb.stopDao().getStopObservable(mIdStop)
                .map(o -> {
                    // The stream element is cast to Optional<StopDetail.Data>, the type that the
                    // rest of the map works with.
                    Optional<StopDetail.Data> optional = (Optional<StopDetail.Data>) o;
                    // Empty is the default, so an absent Optional still yields a non-null item, as
                    // RxJava requires of every emitted value.
                    StopDetail stopDetail = StopDetail.Empty.INSTANCE;
                    if (optional.isPresent()) {
                        stopDetail = optional.get().init(requireContext());
                    }
                    return stopDetail;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> Timber.v("Query stops was disposed."))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        (stopDetail) -> {
                            // An absent stop maps to Empty and leaves the current views untouched.
                            if (stopDetail instanceof StopDetail.Data) {
                                onStopDetailLoadFinished((StopDetail.Data) stopDetail);
                            }
                        },
                        throwable -> Timber.w(throwable, "Can't query stops"),

                        () -> Timber.v("Query stops was completed.")
                );
        // Held as the single subscription of the base class, so each onResume disposes the
        // previous observer before keeping the new one.
        addSubscription(observable);
    }

    private void onStopDetailLoadFinished(@NonNull StopDetail.Data stopDetail) {
        // The last argument of each RowUtils call is the unit text for that row: " kg" for weight,
        // " m3" for dimension and empty everywhere else.
        mStopName.setText(stopDetail.getDestination());

        // General stop
        RowUtils.populateDetailRow(stopDetail.getTypeStop(), mTypeStopRow, mTypeStopText, "");
        RowUtils.populateDetailRow(stopDetail.getDateFrom(), mDateFromRow, mDateFromText, "");
        RowUtils.populateDetailRow(stopDetail.getDateTo(), mDateToRow, mDateToText, "");
        RowUtils.populateDetailRow(stopDetail.getDetentionTime(), mDetentionTimeRow, mDetentionTimeText, "");

        // Address
        RowUtils.populateDetailRow(stopDetail.getStreet(), mStreetRow, mStreetText, "");
        RowUtils.populateDetailRow(stopDetail.getCity(), mCityRow, mCityText, "");
        RowUtils.populateDetailRow(stopDetail.getZip(), mZipRow, mZipText, "");
        RowUtils.populateDetailRow(stopDetail.getCountry(), mCountryRow, mCountryText, "");
        RowUtils.populateDetailRow(stopDetail.getLatitude(), mLatitudeRow, mLatitudeText, "");
        RowUtils.populateDetailRow(stopDetail.getLongitude(), mLongitudeRow, mLongitudeText, "");

        // Commodity
        RowUtils.populateDetailRow(stopDetail.getCommodity(), mCommodityRow, mCommodityText, "");
        RowUtils.populateDetailRow(stopDetail.getCommodityNo(), mCommodityNoRow, mCommodityNoText, "");
        RowUtils.populateDetailRow(stopDetail.getCommodityUOM(), mCommodityUomRow, mCommodityUomText, "");
        RowUtils.populateDetailRow(stopDetail.getExtCommodityNo(), mExtCommodityNoRow, mExtCommodityNoText, "");
        RowUtils.populateDetailRow(stopDetail.getQuantity(), mQuantityRow, mQuantityText, "");
        RowUtils.populateDetailRow(stopDetail.getWeight(), mWeightRow, mWeightText, " kg");
        RowUtils.populateDetailRow(stopDetail.getDimension(), mDimensionRow, mDimensionText, " m3");
        RowUtils.populateDetailRow(stopDetail.getComType(), mComTypeRow, mComTypeText, "");
        RowUtils.populateDetailRow(stopDetail.getComCode(), mComCodeRow, mComCodeText, "");

        // Acceptors
        RowUtils.populateDetailRow(stopDetail.getContactPerson(), mPersonRow, mPersonText, "");
        RowUtils.populateDetailRow(stopDetail.getContactPhone(), mPhoneRow, mPhoneText, "");
        RowUtils.populateDetailRow(stopDetail.getNumber(), mNumberRow, mNumberText, "");
        RowUtils.populateDetailRow(stopDetail.getMStart(), mMstartRow, mMstartText, "");
        RowUtils.populateDetailRow(stopDetail.getReachTime(), mReachTimeRow, mReachTimeText, "");
        // The note row gets two extra callbacks from RowUtils. One clears the long-click listener;
        // the other installs one that copies the note text to the clipboard and confirms with a
        // snackbar.
        RowUtils.populateDetailRow(stopDetail.getNote(), mNoteRow, mNoteText, "", (v, text) -> {
            v.setOnLongClickListener(null);
        }, (v, text) -> {
            v.setOnLongClickListener(v1 -> {
                Utils.copyToClipboard(requireContext(), text.getText());
                SnackbarUtils.showShort(getView(), R.string.about_text_copied);
                return true;
            });
        });

        // The call button is wired only when the device has telephony and the stop has a non-empty
        // contact phone. Its tag carries the number to onClick.
        if (UtilsKt.hasPhone(requireContext())) {
            String contactPhone = stopDetail.getContactPhone();
            if (!TextsUtils.isNullOrEmpty(contactPhone)) {
                mCallButton.setVisibility(View.VISIBLE);
                mCallButton.setTag(contactPhone);
                mCallButton.setOnClickListener(this);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every row and text view is looked up once here. onStopDetailLoadFinished needs them all
        // set, and that holds because the query starts only in onResume.
        View view = inflater.inflate(R.layout.fragment_stop_detail, container, false);

        mStopName = view.findViewById(R.id.stop_name);
        mTypeStopRow = view.findViewById(R.id.stop_detail_row_typestop);
        mDateFromRow = view.findViewById(R.id.stop_detail_row_datefrom);
        mDateToRow = view.findViewById(R.id.stop_detail_row_dateto);
        mDetentionTimeRow = view.findViewById(R.id.stop_detail_row_detention);
        mStreetRow = view.findViewById(R.id.stop_detail_row_street);
        mCityRow = view.findViewById(R.id.stop_detail_row_city);
        mZipRow = view.findViewById(R.id.stop_detail_row_zip);
        mCountryRow = view.findViewById(R.id.stop_detail_row_country);
        mLatitudeRow = view.findViewById(R.id.stop_detail_row_latitude);
        mLongitudeRow = view.findViewById(R.id.stop_detail_row_longitude);
        mCommodityRow = view.findViewById(R.id.stop_detail_row_commodity);
        mCommodityNoRow = view.findViewById(R.id.stop_detail_row_commodity_no);
        mCommodityUomRow = view.findViewById(R.id.stop_detail_row_commodity_uom);
        mExtCommodityNoRow = view.findViewById(R.id.stop_detail_row_ext_commodity_no);
        mQuantityRow = view.findViewById(R.id.stop_detail_row_quantity);
        mWeightRow = view.findViewById(R.id.stop_detail_row_weight);
        mDimensionRow = view.findViewById(R.id.stop_detail_row_dimension);
        mComTypeRow = view.findViewById(R.id.stop_detail_row_com_type);
        mComCodeRow = view.findViewById(R.id.stop_detail_row_com_code);
        mPersonRow = view.findViewById(R.id.stop_detail_row_person);
        mPhoneRow = view.findViewById(R.id.stop_detail_row_phone);
        mNumberRow = view.findViewById(R.id.stop_detail_row_number);
        mMstartRow = view.findViewById(R.id.stop_detail_row_mstart);
        mReachTimeRow = view.findViewById(R.id.stop_detail_row_reachtime);
        mNoteRow = view.findViewById(R.id.stop_detail_row_note);

        mTypeStopText = view.findViewById(R.id.stop_detail_text_typestop);
        mDateFromText = view.findViewById(R.id.stop_detail_text_datefrom);
        mDateToText = view.findViewById(R.id.stop_detail_text_dateto);
        mDetentionTimeText = view.findViewById(R.id.stop_detail_text_detention);
        mStreetText = view.findViewById(R.id.stop_detail_text_street);
        mCityText = view.findViewById(R.id.stop_detail_text_city);
        mZipText = view.findViewById(R.id.stop_detail_text_zip);
        mCountryText = view.findViewById(R.id.stop_detail_text_country);
        mLatitudeText = view.findViewById(R.id.stop_detail_text_latitude);
        mLongitudeText = view.findViewById(R.id.stop_detail_text_longitude);
        mCommodityText = view.findViewById(R.id.stop_detail_text_commodity);
        mCommodityNoText = view.findViewById(R.id.stop_detail_text_commodity_no);
        mCommodityUomText = view.findViewById(R.id.stop_detail_text_commodity_uom);
        mExtCommodityNoText = view.findViewById(R.id.stop_detail_text_ext_commodity_no);
        mQuantityText = view.findViewById(R.id.stop_detail_text_quantity);
        mWeightText = view.findViewById(R.id.stop_detail_text_weight);
        mDimensionText = view.findViewById(R.id.stop_detail_text_dimension);
        mComTypeText = view.findViewById(R.id.stop_detail_text_com_type);
        mComCodeText = view.findViewById(R.id.stop_detail_text_com_code);
        mPersonText = view.findViewById(R.id.stop_detail_text_person);
        mPhoneText = view.findViewById(R.id.stop_detail_text_phone);
        mNumberText = view.findViewById(R.id.stop_detail_text_number);
        mMstartText = view.findViewById(R.id.stop_detail_text_mstart);
        mReachTimeText = view.findViewById(R.id.stop_detail_text_reachtime);
        mNoteText = view.findViewById(R.id.stop_detail_text_note);

        mCallButton = view.findViewById(R.id.fragment_stop_detail_call_button);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume and replaces the previous observer, so returning to the screen
        // re-reads the stop.
        initializeData();
    }

    @Override
    public void onClick(View view) {
        // Only the call button has this fragment as its click listener.
        int id = view.getId();
        if (id == R.id.fragment_stop_detail_call_button) {
            // Phone number set in onStopDetailLoadFinished
            String tag = (String) view.getTag();
            // With CALL_PHONE granted the call starts at once. Otherwise the number is kept in
            // mPhoneNumber, because the permission answer arrives later, in
            // onRequestPermissionsResult.
            if (PermissionsUtils.hasPermission(requireContext(), Manifest.permission.CALL_PHONE)) {
                callPhone(tag);
            } else {
                mPhoneNumber = tag;
                // PermissionsUtils is given the activity and the request code that is matched
                // later.
                PermissionsUtils.askForCallPermission(requireActivity(), PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers with another code, or with no pending number, are ignored. A granted permission
        // places the call. A denial, or an empty result such as a cancelled request, opens the
        // dialer with the number instead, and the dialer needs no permission.
        if (requestCode == PERMISSION_REQUEST_CODE && !TextUtils.isEmpty(mPhoneNumber)) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(mPhoneNumber);
            } else {
                dialPhone(mPhoneNumber);
            }
            // Clearing the number turns any repeated answer into a no-op.
            mPhoneNumber = null;
        }
    }

    // Saving state
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending number, or null when there is none, so onRestoreInstanceState can
        // bring it back in onCreate.
        outState.putString(KEY_PHONE_NUMBER, mPhoneNumber);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mPhoneNumber = savedInstanceState.getString(KEY_PHONE_NUMBER, null);
        }
    }

    /**
     * ACTION_CALL places the call directly and needs CALL_PHONE. The callers here invoke it only
     * once that permission is known to be granted.
     */
    public void callPhone(String number) {

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + number));
        // The activity starts only when Utils.isValidIntent accepts the intent; otherwise a short
        // toast is shown.
        if (Utils.isValidIntent(requireContext(), callIntent)) {
            startActivity(callIntent);
        } else {
            Toast.makeText(requireContext(), "Missing activity for calling!", Toast.LENGTH_SHORT).show();
        }
    }

    public void dialPhone(String number) {

        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user, so it serves as the fallback when CALL_PHONE is denied.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + number));
        if (Utils.isValidIntent(requireContext(), dialIntent)) {
            startActivity(dialIntent);
        } else {
            Toast.makeText(requireContext(), "Missing activity for dialing!", Toast.LENGTH_SHORT).show();
        }
    }
}
