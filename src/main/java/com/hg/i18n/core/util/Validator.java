/*
 * Classifies and checks account input: user names by type, passwords by length, emails, phone
 * numbers and six-digit SMS codes, using length checks and precompiled regular expressions.
 * validateUserName accepts a name when validatUserNameType finds any of its four types.
 */
package com.hg.i18n.core.util;

import com.hg.i18n.common.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {
    private static final String TAG = "GAMESDK";
    public static final int INVALID_NAME = -1;
    public static final int PHONE_NUMBER = 1;
    public static final int EMAIL = 2;
    public static final int CUSTOM_NAME = 3;
    public static final int ONE_CLICK = 4;
    private static final String regexCustomName = "^(?!\\d+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$";
    private static final String emailRegex = "^([-_\\.]?[a-zA-Z0-9]+([-_\\.][a-zA-Z0-9]+)*)?@[a-z0-9-]+(\\.[a-z0-9-]+)*(\\.[a-z]{2,4})$";
    private static final Pattern phoneNumPattern = Pattern.compile("^((13[0-9])|(15[^4, 0-9])|(18[0,5-9]))[0-9]{8}$");
    private static final Pattern emailPattern = Pattern.compile("^([-_\\.]?[a-zA-Z0-9]+([-_\\.][a-zA-Z0-9]+)*)?@[a-z0-9-]+(\\.[a-z0-9-]+)*(\\.[a-z]{2,4})$");
    private static final Pattern customPattern = Pattern.compile("^(?!\\d+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$");

    /**
     * Checks run in a fixed order and the first match wins, so "13800000000", 11 digits starting
     * with 1, is PHONE_NUMBER, while "1234567890", 10 digits, is ONE_CLICK.
     */
    public static int validatUserNameType(String userName) {
        if (validatePhoneNum(userName)) {
            return PHONE_NUMBER;
        }
        if (validateEmail(userName)) {
            return EMAIL;
        }
        if (validateCustomUserName(userName)){
            return CUSTOM_NAME;
        }

        if (validateOneClickName(userName)){
            return ONE_CLICK;
        }
        return INVALID_NAME;
    }

    /**
     * True for exactly 10 characters that Long.parseLong accepts, such as "1234567890". Parse
     * failures are caught and logged.
     */
    public static boolean validateOneClickName(String userName){
        boolean validResult = false;
        if (userName.length() != 10) {
            validResult = false;

        } else {
            try {
                Long.parseLong(userName);
                validResult = true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("validateOneClickName: " + userName + ", is not a valid one_click_user name");
            }
        }

        return validResult;

    }

    public static boolean validateUserName(String userName) {
        int uNameType = validatUserNameType(userName);
        boolean isValidUserName = false;
        switch (uNameType) {
            case PHONE_NUMBER:
            case EMAIL:
            case CUSTOM_NAME:
            case ONE_CLICK:
                isValidUserName = true;
        }
        return isValidUserName;
    }

    /**
     * Length is counted in UTF-16 chars and any characters are allowed; null is invalid.
     */
    public static boolean validatePassword(String password) {
        if (password != null) {
            int length = password.length();
            return length >= 6 && length <= 32;
        }else return false;
    }

    public static boolean validateEmail(String email) {
        boolean result = false;
        if (email != null && Pattern.matches(".*@.*", email)) {
            Matcher m = emailPattern.matcher(email);
            result = m.matches();
            Log.d("validateEmail: " + email + ", is " + result);
        }
        return result;
    }

    public static boolean validatePhoneNum(String phoneNum) {
        boolean validResult = false;
        // Needs 11 characters, a leading '1' and the whole string parseable as a long, which with
        // that first digit means 11 digits, e.g. "13800000000".
        if (phoneNum == null || phoneNum.length() != 11) {
            validResult = false;

        } else {
            try {
                int begin = Integer.valueOf(phoneNum.substring(0, 1));
                Log.d("begin: " + begin);
                if (begin == 1) {
                    Long.parseLong(phoneNum);
                    validResult = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("validatePhoneNum: " + phoneNum + ", is not number");
            }
        }

        return validResult;
    }

    public static boolean validateCustomUserName(String customName) {
        boolean validResult = false;
        String charBegin = "[a-zA-Z]";
        if(customName != null){
            int length = customName.length();
            if(length >= 6 && length <=12) {
                // On top of 6 to 12 letters or digits with a letter first, customPattern rejects
                // names made only of letters, so "abc123" passes while "abcdef" and "123abc" fail.
                if(Pattern.matches(charBegin, customName.substring(0, 1))){
                    validResult = customPattern.matcher(customName).matches();
                }
            }
        }
        return validResult;
    }

    public static boolean isNotContainSpace(String input) {
        // An empty string fails, since the pattern needs at least one non-whitespace character.
        Pattern p = Pattern.compile("^[^\\s]+$");
        Matcher m = p.matcher(input);
        return m.matches();
    }

    public static boolean validateSMSCode(String smsCode) {
        boolean validResult = false;
        // The pattern alone requires exactly six ASCII digits, e.g. "012345". The null guard keeps
        // the matcher from receiving null.
        if (smsCode != null && !smsCode.isEmpty() && !smsCode.trim().isEmpty()) {
            String onlyNum = "^([0-9]{6})$";
            validResult = Pattern.compile(onlyNum).matcher(smsCode).matches();
        }
        return validResult;
    }
}
