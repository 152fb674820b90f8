/*
 * Exposes a certification rating's id, system, tag and an age check.
 */
package com.talnemex.baselib.mediacontent;

public interface CertificationRating {

    String getId();

    String getSystem();

    String getTag();

    boolean isInappropriateToAge(int age);
}
