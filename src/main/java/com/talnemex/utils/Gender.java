package com.talnemex.utils;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.talnemex.baselib.R;
import com.talnemex.baselib.parcelables.BaseParcelable;

import java.lang.reflect.Type;

/**
 * The gender.
 */
public final class Gender extends BaseParcelable {

    public static final JsonDeserializer<Gender> JSON_DESERIALIZER = new GenderJsonTypeAdapter();

    public static final Parcelable.Creator<Gender> CREATOR = new Parcelable.Creator<Gender>() {

        @Override
        public Gender createFromParcel(final Parcel source) {
            return new Gender(source);
        }

        @Override
        public Gender[] newArray(final int size) {
            return new Gender[size];
        }

    };

    public static class GenderJsonTypeAdapter implements JsonDeserializer<Gender> {

        @Override
        public Gender deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) {
            // Non-string JSON makes getAsString throw; any unknown string maps to the
            // not-specified instance.
            return Gender.parse(json.getAsString());
        }

    }

    private static final String GENDER_MALE = "male";

    private static final String GENDER_FEMALE = "female";

    private static final String GENDER_NOT_SPECIFIED = "not specified";

    /**
     * Shared instance for every unrecognized value. Male and female are created fresh on each
     * call, so compare genders with equals, never with ==.
     */
    private static final Gender NOT_SPECIFIED = new Gender(0);

    private final int mGenderCode;

    private static final int OTHER = 0;
    private static final int MALE = 1;
    private static final int FEMALE = 2;


    /**
     * Constructor of Gender.
     * @param code gender code
     */
    private Gender(final int code) {
        mGenderCode = code;
    }

    /**
     * Constructor of Gender for {@link android.os.Parcelable}
     * @param parcel the parcel.
     */
    private Gender(final Parcel parcel) {
        // Must read exactly the single int written by writeToParcel.
        mGenderCode = parcel.readInt();
    }

    /**
     * Check that it's a male.
     * @return true, if it's a male, false - otherwise.
     */
    public boolean isMale() {
        return mGenderCode == MALE;
    }

    /**
     * Check that it's a female.
     * @return true, if it's a female, false - otherwise.
     */
    public boolean isFemale() {
        return mGenderCode == FEMALE;
    }

    /**
     * Check the gender is valid: either male or female
     * @return true if the gender is valid, false - otherwise
     */
    public boolean isValid() {
        // A parceled code other than 0, 1 or 2 also counts as valid here, even though it is
        // neither male nor female.
        return mGenderCode != OTHER;
    }

    /**
     * Check the gender is invalid: not male nor female
     * @return true if the gender is invalid, false - otherwise
     */
    public boolean isInvalid() {
        return mGenderCode == OTHER;
    }

    /**
     * Get the gender code.
     * @return the gender code.
     */
    public int getCode() {
        return mGenderCode;
    }

    /**
     * Get a string representation of the gender status.
     * @return the gender status.
     */
    public String getGender() {
        String result;

        if (mGenderCode == MALE) {
            result = GENDER_MALE;
        } else if (mGenderCode == FEMALE) {
            result = GENDER_FEMALE;
        } else {
            result = GENDER_NOT_SPECIFIED;
        }

        return result;
    }

    /**
     * Get the localized gender.
     * @param resources the resources
     * @return localized "male"/"female" depending on the gender code or an empty string if it's not one of this values.
     */
    public String getGenderLocalized(final Resources resources) {
        String result;
        if (isFemale()) {
            result = resources.getString(R.string.female);
        } else if (isMale()) {
            result = resources.getString(R.string.male);
        } else {
            // Empty rather than a localized "not specified"; getGender() returns "not specified"
            // in the same case.
            result = "";
        }
        return result;
    }

    /**
     * From the {@link android.os.Parcelable} interface.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(mGenderCode);
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;

        // Equal to 31 + code, consistent with equals, which compares only the code.
        result = prime * result + mGenderCode;

        return result;
    }

    @Override
    public boolean equals(final Object object) {
        boolean result;

        if (this == object) {
            result = true;
        } else if (object == null) {
            result = false;
        } else if (getClass() != object.getClass()) {
            result = false;
        } else {
            Gender other = (Gender) object;

            result = mGenderCode == other.mGenderCode;
        }

        return result;
    }

    @Override
    public String toString() {
        return getGender();
    }

    /**
     * Parse string as a gender. The string is trimmed and lowercased before parsing to a Gender.
     * @param gender gender string to parse as a gender.
     * @return {@link #getFemale()} if gender string is "female" (case ignored and trimmed); {@link #getMale()} if gender string is "male" (case ignored and trimmed); {@link #getNotSpecified()} otherwise.
     */
    public static final Gender parse(final String gender) {
        Gender result;

        if (!TextUtils.isEmpty(gender)) {
            // toLowerCase() uses the default locale, so in some locales mixed-case input may not
            // match these constants.
            String g = gender.toLowerCase().trim();
            if (TextUtils.equals(GENDER_FEMALE, g)) {
                result = new Gender(FEMALE);
            } else if (TextUtils.equals(GENDER_MALE, g)) {
                result = new Gender(MALE);
            } else {
                result = NOT_SPECIFIED;
            }
        } else {
            result = NOT_SPECIFIED;
        }

        return result;
    }

    /**
     * Get a singleton instance of invalid gender.
     * @return a singleton instance of invalid gender.
     */
    public static final Gender getNotSpecified() {
        return NOT_SPECIFIED;
    }

    /**
     * Create a Female gender instance.
     * @return the Female gender instance.
     */
    public static final Gender getFemale() {
        return new Gender(FEMALE);
    }

    /**
     * Create a Male gender instance.
     * @return the Male gender instance.
     */
    public static final Gender getMale() {
        return new Gender(MALE);
    }

}
