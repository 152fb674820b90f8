/*
 * Read-only profile record with ids, name, username, birthdate, gender, allowed content, avatar
 * and metadata, plus kids and account-creator flags. Every reference getter except getId is marked
 * nullable, and the two flags are false when unset.
 */
package com.talnemex.data;

import android.support.annotation.Nullable;

public class ProfileData {
    private String id;
    private String name;
    private String allowed_content;
    private AvatarData avatar;
    private String birthdate;
    private String tracking_id;
    private String username;
    private String gender;
    private boolean kids;
    private boolean account_creator;
    private ProfileMetadata metadata;

    @Nullable
    public AvatarData getAvatar() {
        return avatar;
    }

    @Nullable
    public String getBirthdate() {
        return birthdate;
    }

    @Nullable
    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getTrackingId() {
        return tracking_id;
    }

    @Nullable
    public String getUsername() {
        return username;
    }

    public boolean isAccountCreator() {
        return account_creator;
    }

    @Nullable
    public String getAllowedContent() {
        return allowed_content;
    }

    public boolean isKids() {
        return kids;
    }

    /**
     * Metadata carries the profile switch code, so callers must check for null before reading it.
     */
    @Nullable
    public ProfileMetadata getMetadata() {
        return metadata;
    }
}
