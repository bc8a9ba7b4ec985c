/*
 * A data object that describes one entry in a settings list. It holds the title and description as
 * text or resource ids, a value, an icon or bitmap, an optional preference callable, and display
 * flags. The type is fixed at construction, and every setter returns the same instance, so an
 * entry can be built in one chained expression. equals and hashCode cover every field, so two
 * entries are equal only when all of their state matches.
 */
package cz.ralranor.wdfleet3d.ui.components;

import android.graphics.Bitmap;

import cz.ralranor.wdfleet3d.model.WorkLogItem;
import cz.ralranor.wdfleet3d.utils.KioskHelper;

import java.util.concurrent.Callable;

public class SettingsButton extends SettingsItem implements WorkLogItem {

    /**
     * This is set together with the title and bitmap through setKioskPackage.
     */
    private String mKioskPackage;
    private Bitmap mBitmap;
    private int mTitleResId;
    private int mDescriptionResId;
    private CharSequence mDescription;
    private String mValue;
    private String mTitle;
    private boolean mShouldHideWhenDisabled = false;
    /**
     * Entries start enabled, clickable and able to show a value; every other flag starts false.
     */
    private boolean mEnabled = true;
    private boolean mHighlighted = false;
    private boolean mClickable = true;
    private boolean mCanHasValue = true;
    private boolean mError = false;
    private boolean mIsCenteredValue = false;
    private boolean mSecure;

    private int mExtraValue;
    /**
     * It is assigned only by the constructor and has no setter, so it stays fixed for the life of
     * the entry.
     */
    private int mType;
    private int mIcon;
    /**
     * function which returns pref value
     */
    private Callable mPrefFunc;

    /**
     * Only the type is required here; all other state comes in through the chained setters.
     */
    public SettingsButton(int type) {
        this.mType = type;
    }

    public int getExtraValue() {
        return mExtraValue;
    }

    public CharSequence getDescription() {
        return mDescription;
    }

    /**
     * Every setter except setKioskPackage only stores its argument and returns this, with no
     * validation.
     */
    public SettingsButton setDescription(CharSequence description) {
        this.mDescription = description;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public SettingsButton setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public SettingsButton setTitleResId(int titleResId) {
        this.mTitleResId = titleResId;
        return this;
    }

    public SettingsButton setValue(String value) {
        this.mValue = value;

        return this;
    }

    public String getValue() {
        return mValue;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public SettingsButton setEnabled(boolean enabled) {
        this.mEnabled = enabled;
        return this;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public SettingsButton setClickable(boolean clickable) {
        this.mClickable = clickable;
        return this;
    }

    public SettingsButton setCanHasValue(boolean canHasValue) {
        this.mCanHasValue = canHasValue;
        return this;
    }

    public boolean isCanHasValue() {
        return mCanHasValue;
    }

    public boolean isError() {
        return mError;
    }

    public int getIcon() {
        return mIcon;
    }

    public SettingsButton setIcon(int icon) {
        this.mIcon = icon;
        return this;
    }

    public String getKioskPackage() {
        return mKioskPackage;
    }

    /**
     * The helper supplies both the icon and the label, which overwrite any bitmap or title set
     * earlier. A later setTitle or setBitmap in the chain overrides them again.
     */
    public SettingsButton setKioskPackage(KioskHelper helper, String kioskPackage) {
        this.mKioskPackage = kioskPackage;
        setBitmap(helper.getIconForPackage(kioskPackage));
        setTitle(helper.getLabelForPackage(kioskPackage));
        return this;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public SettingsButton setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        return this;
    }

    public int getDescriptionResId() {
        return mDescriptionResId;
    }

    public SettingsButton setDescriptionResId(int descriptionResId) {
        this.mDescriptionResId = descriptionResId;
        return this;
    }

    public SettingsButton setError(boolean error) {
        this.mError = error;
        return this;
    }

    public int getType() {
        return mType;
    }

    public boolean isHighlighted() {
        return mHighlighted;
    }

    public SettingsButton setHighlighted(boolean highlighted) {
        this.mHighlighted = highlighted;
        return this;
    }

    public boolean isShouldHideWhenDisabled() {
        return mShouldHideWhenDisabled;
    }

    public SettingsButton setShouldHideWhenDisabled(boolean shouldHideWhenDisabled) {
        this.mShouldHideWhenDisabled = shouldHideWhenDisabled;
        return this;
    }

    public Callable getPrefFunc() {
        return mPrefFunc;
    }

    /**
     * The callable is only stored here and is never invoked by this class.
     */
    public SettingsButton setPrefFunc(Callable prefFunc) {
        this.mPrefFunc = prefFunc;
        return this;
    }

    public boolean isCenteredValue() {
        return mIsCenteredValue;
    }

    public SettingsButton setIsCenteredValue(boolean centeredValue) {
        this.mIsCenteredValue = centeredValue;
        return this;
    }

    public boolean isSecure() {
        return mSecure;
    }

    public SettingsButton setSecure(boolean secure) {
        this.mSecure = secure;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // The identity check comes first. The instanceof test also accepts subclasses of this
        // class.
        if (this == o) return true;
        if (!(o instanceof SettingsButton)) return false;
        SettingsButton that = (SettingsButton) o;
        // The primitive fields are compared first, as cheap early exits before the reference
        // fields.
        if (mType != that.mType) return false;
        if (mIcon != that.mIcon) return false;
        if (mTitleResId != that.mTitleResId) return false;
        if (mDescriptionResId != that.mDescriptionResId) return false;
        if (mShouldHideWhenDisabled != that.mShouldHideWhenDisabled) return false;
        if (mEnabled != that.mEnabled) return false;
        if (mHighlighted != that.mHighlighted) return false;
        if (mClickable != that.mClickable) return false;
        if (mCanHasValue != that.mCanHasValue) return false;
        if (mError != that.mError) return false;
        if (mIsCenteredValue != that.mIsCenteredValue) return false;
        if (mSecure != that.mSecure) return false;
        // Reference fields are compared null-safely: two nulls match, a null and a non-null do
        // not, and otherwise the object's own equals decides.
        if (mBitmap != null ? !mBitmap.equals(that.mBitmap) : that.mBitmap != null) return false;
        if (mTitle != null ? !mTitle.equals(that.mTitle) : that.mTitle != null) return false;
        if (mValue != null ? !mValue.equals(that.mValue) : that.mValue != null) return false;
        if (mDescription != null ? !mDescription.equals(that.mDescription) : that.mDescription != null)
            return false;
        if (mKioskPackage != null ? !mKioskPackage.equals(that.mKioskPackage) : that.mKioskPackage != null)
            return false;
        if (mExtraValue != that.mExtraValue) return false;
        // The callable is compared last, through its own equals.
        return mPrefFunc != null ? mPrefFunc.equals(that.mPrefFunc) : that.mPrefFunc == null;
    }

    @Override
    public int hashCode() {
        // This is the usual 31-multiplier combination, seeded with the type. For type 2 and icon
        // 5, the first two steps give 2 and then 31 * 2 + 5 = 67. int overflow simply wraps
        // around, which does no harm to a hash.
        int result = mType;
        result = 31 * result + mIcon;
        // Null references add 0 and booleans add 1 or 0, which keeps the hash consistent with
        // equals over the same fields.
        result = 31 * result + (mBitmap != null ? mBitmap.hashCode() : 0);
        result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
        result = 31 * result + mTitleResId;
        result = 31 * result + (mValue != null ? mValue.hashCode() : 0);
        result = 31 * result + (mDescription != null ? mDescription.hashCode() : 0);
        result = 31 * result + mDescriptionResId;
        result = 31 * result + (mKioskPackage != null ? mKioskPackage.hashCode() : 0);
        result = 31 * result + (mShouldHideWhenDisabled ? 1 : 0);
        result = 31 * result + (mEnabled ? 1 : 0);
        result = 31 * result + (mHighlighted ? 1 : 0);
        result = 31 * result + (mClickable ? 1 : 0);
        result = 31 * result + (mCanHasValue ? 1 : 0);
        result = 31 * result + (mError ? 1 : 0);
        result = 31 * result + (mIsCenteredValue ? 1 : 0);
        result = 31 * result + (mSecure ? 1 : 0);
        result = 31 * result + (mPrefFunc != null ? mPrefFunc.hashCode() : 0);
        // The fields are mixed in a different order than equals checks them, but the set of fields
        // is the same.
        result = 31 * result + mExtraValue;
        return result;
    }
}
