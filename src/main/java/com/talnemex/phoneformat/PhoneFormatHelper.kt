/*
 * Parses, validates and formats phone numbers with libphonenumber against one default region,
 * taken from a string resource or else the device locale. Every public check and the public format
 * go through parse, which never throws: an unknown region yields the shared default number and any
 * other parse error yields a number holding only filtered raw input. Formatting then runs
 * phoneConstraints, which fills in empty input, repairs the country code and trims overlong
 * digits, and prints the international form with dashes turned into spaces.
 */
package com.talnemex.phoneformat

import android.content.Context
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.talnemex.utils.LogTv
import java.util.Locale

class PhoneFormatHelper(
    private val defaultCountryCode: String
) {
    /**
     * An empty resource string falls through to the locale's two-letter country.
     */
    constructor(context: Context) : this(
        context.getString(R.string.phone_country_code)
            .takeIf { it.isNotEmpty() }
            ?: Locale.getDefault().country
    )

    private val defaultNumber by lazy {
        Phonenumber.PhoneNumber().apply {
            countryCode = defaultCountryCodeInt
            rawInput = "+$defaultCountryCodeInt "
        }
    }
    /**
     * libphonenumber returns 0 for a region it does not know.
     */
    val defaultCountryCodeInt by lazy {
        PhoneNumberUtil.getInstance().getCountryCodeForRegion(defaultCountryCode)
    }
    val emptyTemplate: String by lazy { format(defaultNumber) }

    fun parse(phone: String): Phonenumber.PhoneNumber = try {
        PhoneNumberUtil.getInstance().parse(
            phone,
            defaultCountryCode
        )
    } catch (e: NumberParseException) {
        LogTv.e(TAG, e)
        // Only a bad region maps to the default number; any other error keeps the cleaned text
        // with no country code or national number set.
        when (e.errorType) {
            NumberParseException.ErrorType.INVALID_COUNTRY_CODE -> defaultNumber
            else -> Phonenumber.PhoneNumber().apply {
                rawInput = filterRawPhoneInput(phone)
            }
        }
    }

    // Keeps digits and spaces; a single leading "+" is preserved, any other "+" is dropped.
    private fun filterRawPhoneInput(phone: String?) = phone.orEmpty()
        .replace("[^0-9 +]".toRegex(), "")
        .trim()
        .let { trimmed ->
            val digits = trimmed.replace("[+]".toRegex(), "")
            // For example, "+1 (650) 25+3" filters to "+1 650 25+3" and returns "+1 650 253".
            if (trimmed.startsWith("+")) "+$digits" else digits
        }

    fun isValidPhone(phone: String): Boolean {
        val phoneNumber = parse(phone)
        return PhoneNumberUtil.getInstance().isValidNumber(phoneNumber)
    }

    fun isPossiblePhone(phone: String): Boolean {
        val phoneNumber = parse(phone)
        return PhoneNumberUtil.getInstance().isPossibleNumber(phoneNumber)
    }

    fun isWrongPhone(phone: String) = !isPossiblePhone(phone)

    fun cleanPhone(phone: String): String {
        val parsed = parse(phone)
        // Digits only, without a plus: "+44 20 7946 0000" gives "442079460000".
        return "${parsed.countryCode}${parsed.nationalNumber}"
    }

    fun format(rawPhone: String): String = format(parse(rawPhone))

    private fun format(input: Phonenumber.PhoneNumber): String {
        val phoneNumber = phoneConstraints(input)
        return PhoneNumberUtil.getInstance()
            .format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
            .replace("-", " ")
    }

    // Falls back to the default number when empty, fixes an invalid country code
    // and cuts trailing digits while the number is too long.
    private fun phoneConstraints(phoneNumber: Phonenumber.PhoneNumber): Phonenumber.PhoneNumber {
        val phoneUtil = PhoneNumberUtil.getInstance()
        var phoneNumberChanging = phoneNumber
        var validationResult = phoneUtil.isPossibleNumberWithReason(phoneNumberChanging)

        when {
            // Input with neither raw text nor a national number is swapped for the shared default
            // instance, whose national number of 0 also ends the trim loop at once.
            phoneNumberChanging.rawInput.isNullOrEmpty() && phoneNumberChanging.nationalNumber == 0L -> phoneNumberChanging =
                defaultNumber
            // This writes into the parsed object itself rather than into a copy.
            validationResult == PhoneNumberUtil.ValidationResult.INVALID_COUNTRY_CODE -> phoneNumberChanging.countryCode =
                defaultCountryCodeInt
        }
        while (validationResult == PhoneNumberUtil.ValidationResult.TOO_LONG) {
            val nationalNumber = phoneNumberChanging.nationalNumber
            if (nationalNumber > 0) {
                // Each pass drops the last digit and rechecks, e.g. 123456789012 becomes
                // 12345678901; a number cut down to 0 stops the loop.
                phoneNumberChanging.nationalNumber = nationalNumber / 10
                validationResult = phoneUtil.isPossibleNumberWithReason(phoneNumberChanging)
            } else {
                break
            }
        }
        return phoneNumberChanging
    }

    companion object {
        private val TAG = PhoneFormatHelper::class.java.simpleName
    }
}
