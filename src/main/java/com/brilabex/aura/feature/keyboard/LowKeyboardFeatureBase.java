/*
 * Drives the soft keyboard for a native surface using two hidden edit fields, one for text and one
 * for numbers. setKeyboardLayout picks the current field, and the edit operations act on it under
 * mEditLock, with view changes posted to the handler. showKeyboard shows or hides the input
 * method. It then starts or winds down a Timer that measures the keyboard height from the
 * surface's visible frame and reports changes through setKeyboardHeight.
 */
package com.brilabex.aura.feature.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.brilabex.aura.BrilabexMain;

import java.util.Timer;
import java.util.TimerTask;

class LowKeyboardFeatureBase extends LowKeyboardFeature implements SimpleTextWatcher.OnEditTextModifiedListener {

	private final Handler mHandler;

	private final Resources mResources;

	private final WindowManager mWindowManager;

	private View mSurface;

	private KbEditText mEditText = null;
	private KbEditText mEditNumber = null;
	/**
	 * Guarded by mEditLock. It stays null until setKeyboardLayout selects a registered edit, and
	 * while it is null the operations skip their edit work.
	 */
	private KbEditText mCurrentEdit = null;
	private final InputMethodManager mInputMethodManager;
	private boolean m_bKeyboardVisible = false;
    private int m_nKeyboardHeight = 0;
	private final Object mEditLock = new Object();

	private Timer mTimerKeybCheck;
	/**
	 * Holds the time of the first hidden reading since the last positive one, or 0 when none is
	 * pending. cancelTimer uses it to require more than a second of hidden readings.
	 */
	private long mKbHiddenTime = 0L;


	LowKeyboardFeatureBase(Context context, Handler handler)
	{
		super(context, handler);
		mHandler = handler;

		mInputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		mResources = context.getResources();

		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}


	private void addNewEdit(KbEditText editText)
	{
		final SimpleTextWatcher simpleTextWatcher = new SimpleTextWatcher(this);
		editText.addTextChangedListener(simpleTextWatcher);
		editText.setOnKeyListener(simpleTextWatcher);
		editText.setOnEditorActionListener(simpleTextWatcher);
		editText.setTextWatcher(simpleTextWatcher);
		editText.setFocusable(true);
		editText.setEnabled(false);

		BrilabexMain.getActivity().addContentView(editText, new ViewGroup.LayoutParams(1, 1));
	}


	private synchronized void cancelTimer() {

		if (mTimerKeybCheck == null)
			return;

		// On the first call this only records the time. A later call more than 1000 ms after that
		// stops the timer and sets the height to 0. At the 200 ms period, the first hidden tick
		// records the time and the sixth tick after it, 1200 ms later, cancels.
		if (mKbHiddenTime == 0)
			mKbHiddenTime = System.currentTimeMillis();
		else if ((System.currentTimeMillis() - mKbHiddenTime) > 1000) {
			mTimerKeybCheck.cancel();
			mTimerKeybCheck.purge();
			mTimerKeybCheck = null;
			mKbHiddenTime = 0;
			setKeyboardHeight(0);
		}
	}

	private void runKeyboardVisibilityCheck() {

		synchronized (this) {

			if ((mWindowManager == null) || (mSurface == null) || (mCurrentEdit == null))
				return;

			if (m_bKeyboardVisible) {

				synchronized (this) {

					// Only one timer exists at a time, and repeated show calls leave a running
					// timer alone. It first runs after 500 ms and then every 200 ms.
					if (mTimerKeybCheck == null) {

						mTimerKeybCheck = new Timer();
						mTimerKeybCheck.schedule(new TimerTask() {

							@Override
							public void run() {

								final Rect r = new Rect();
								mSurface.getWindowVisibleDisplayFrame(r);

                                // For example, a surface height of 1920 with r.bottom at 1200
                                // gives 720. A result of zero or less counts as hidden.
                                int nHeight = mSurface.getHeight() - r.bottom;
								if (nHeight <= 0)
									cancelTimer();
								else {
									synchronized (LowKeyboardFeatureBase.this) { mKbHiddenTime = 0L; }

									if (nHeight != m_nKeyboardHeight) {

										setKeyboardHeight(nHeight);

										mHandler.post(new Runnable() {

											@Override
											public void run() {
												synchronized (mEditLock) {
													mCurrentEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
												}
											}
										});
									}
								}
							}
						}, 500, 200);
					}
				}

			} else {
				cancelTimer();
			}

		}
	}

    /**
     * Native is notified only when the height changes and BrilabexMain exists. Height 0 also sends
     * KeybSetHidden before the height. The stored value updates even without BrilabexMain.
     */
    private void setKeyboardHeight(int nHeight) {

        if (m_nKeyboardHeight != nHeight) {

            if (BrilabexMain.exists()) {

                if (nHeight == 0)
                    BrilabexMain.getInstance().KeybSetHidden();

                BrilabexMain.getInstance().KeybSetHeight(nHeight);

            }

            m_nKeyboardHeight = nHeight;
        }
    }


	@Override
	public void appendChar(int nUTF)
	{
		synchronized (mEditLock) {
			if (mCurrentEdit != null) {
				mCurrentEdit.append(Character.toString((char) nUTF));
			}
		}
	}


	@Override
	public void onEditTextModified(final String newText) {

		// The watcher calls this when it rotates text. The write-back is posted, so it runs later
		// from the handler instead of inside the text-change callback that triggered it.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				synchronized (mEditLock) {
					if (mCurrentEdit != null)
						mCurrentEdit.setText(newText);
				}
			}
		});
	}


	@Override
	public void removeLastChar()
	{
		// With no current edit or an empty field there is nothing to trim, so a delete key goes to
		// the native side directly. Otherwise the last character is cut and the caret is placed at
		// the end.
		boolean sentKey = true;
		synchronized (mEditLock) {
			if (mCurrentEdit != null) {
				String text = mCurrentEdit.getText().toString();
				if (!TextUtils.isEmpty(text)) {
					sentKey = false;

					String newText = text.substring(0, text.length() - 1);
					mCurrentEdit.setText(newText);
					mCurrentEdit.setSelection(newText.length());
				}
			}
		}
		if (sentKey) {
			SimpleTextWatcher.sendKey(KeyEvent.KEYCODE_DEL, false);
		}
	}


	@Override
	public void setEditNumber(KbEditText editNumber)
	{
		synchronized (mEditLock) {
			mEditNumber = editNumber;
			addNewEdit(mEditNumber);
		}
	}


	@Override
	public void setEditString(boolean hex, final String text)
	{
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				synchronized (mEditLock) {
					if (mCurrentEdit == null) {
						return;
					}

					// Text that already matches the field is skipped. Otherwise
					// setSendChars(false) brackets the write, and an empty string also triggers
					// onTextReset.
					if (!mCurrentEdit.getText().toString().equals(text)) {
						mCurrentEdit.setSendChars(false);
						mCurrentEdit.setText(text);
						mCurrentEdit.setSendChars(true);
						mCurrentEdit.setSelection(text.length());
						if (TextUtils.isEmpty(text)) {
							mCurrentEdit.onTextReset();
						}
					}
				}
			}
		});
	}


	@Override
	public void setEditText( @NonNull final KbEditText editText )
	{
		synchronized (mEditLock) {
			mEditText = editText;
			// Requests plain text with no suggestions from the input method.
			mEditText.setInputType(
					InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					| InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE
					| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
			);

			addNewEdit(mEditText);
		}
	}


	@Override
	public void setKeyboardLayout(long nLayout)
	{
		if (nLayout != -1) {

			synchronized (mEditLock) {

                // A layout of -1 is ignored above. Values below 999, or 2000 and up, select the
                // text edit, and 999 to 1999 select the number edit. For example, 998 gives text,
                // 1500 gives numbers and 2000 gives text.
                if (nLayout < 999)
                    mCurrentEdit = mEditText;
                else if (nLayout < 2000)
                    mCurrentEdit = mEditNumber;
                else
                    mCurrentEdit = mEditText;
			}
		}
	}


	@Override
	public void setSurface(View surface) {
		mSurface = surface;
	}


	@Override
	public void showKeyboard(final boolean show)
	{
		if (mInputMethodManager == null || mCurrentEdit == null) {
			return;
		}

		m_bKeyboardVisible = show;

		if (show) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					synchronized (mEditLock) {
						if (mCurrentEdit == null) {
							return;
						}

						mCurrentEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
						mCurrentEdit.setEnabled(true);
						mCurrentEdit.requestFocus();
						mInputMethodManager.showSoftInput(mCurrentEdit, InputMethodManager.SHOW_IMPLICIT);
					}
				}
			});
		} else {
			cancelTimer();
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					synchronized (mEditLock) {
						mInputMethodManager.hideSoftInputFromWindow(mCurrentEdit.getWindowToken(), 0);
					}
				}
			});
		}

		runKeyboardVisibilityCheck();
	}
}
