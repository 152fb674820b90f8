/*
 * Fills a text template from named string parameters. The constructor parses the template once:
 * bracketed ":SECTION" blocks and then "$NAME:…$" variables are each replaced by a numbered
 * MessageFormat placeholder, and an expression object is stored at the matching index. getString
 * formats the template with those objects. Each object reads the shared mParams map only at that
 * moment, so parameters may be set before or after construction. A section renders as nothing when
 * all its parameters are empty, and a variable tagged ":QUOTES" is wrapped in single quotes.
 */
package com.talnemex.utils;

import android.text.TextUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataTemplate {
    private static final String PARAMETER_CH_CAST = "CH_CAST";
    private static final String PARAMETER_CH_NAME = "CH_NAME";
    private static final String PARAMETER_TALNEMEX_HASH = "TALNEMEX_HASH";

    /**
     * Group 1 is the name before the first colon, so "$CH_NAME:QUOTES$" yields "CH_NAME";
     * everything up to the closing "$" is the variable's tag text.
     */
    private static final Pattern PATTERN_VARIABLES = Pattern.compile("\\$([^\\$:]*):[^$]*\\$");
    private static final Pattern PATTERN_VARIABLES_WO_QUOTES = Pattern.compile("\\$([^\\$:]*):[^$]*\\$");
    /**
     * Group 1 is the whole text between the brackets, colon tags included, and it is parsed again
     * as a template of its own.
     */
    private static final Pattern PATTERN_SECTON = Pattern.compile("\\[([^\\]]*:SECTION[^\\]]*)\\]");

    private final ITemplateExpression mExpression;

    /**
     * Every ExpressionParam looks values up here when rendering; a missing key and an empty value
     * both render as "".
     */
    protected final Map<String, String> mParams = new HashMap<>();

    public DataTemplate(String expression) {
        mExpression = new ExpressionString(expression);
    }

    public void setChCast(String chCast) {
        mParams.put(PARAMETER_CH_CAST, chCast);
    }

    public void setChName(String chName) {
        mParams.put(PARAMETER_CH_NAME, chName);
    }

    public void setHash(String hash) {
        mParams.put(PARAMETER_TALNEMEX_HASH, hash);
    }

    public void setParameter(String name, String value) {
        mParams.put(name, value);
    }

    public String getString() {
        return mExpression.toString();
    }

    /**
     * Keys stay in the map with "" as their value, which renders the same as a parameter that was
     * never set.
     */
    public void clearParameters() {
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            entry.setValue("");
        }
    }

    private interface ITemplateExpression {
        @Override
        String toString();

        boolean isEmpty();
    }

    private class ExpressionString implements ITemplateExpression {
        private final MessageFormat mTemplateString;
        private final boolean isEmpty;
        protected final List<ITemplateExpression> mExpressions = new ArrayList<>();

        public ExpressionString(String expression) {
            Matcher sectionsMatcher = PATTERN_SECTON.matcher(expression);

            // Sections are handled before variables, so variables inside a section are consumed by
            // the nested ExpressionSectionString and not by the outer pass below. String.replace
            // swaps every identical occurrence, so repeated text shares the first placeholder
            // index.
            while (sectionsMatcher.find()) {
                String macro = sectionsMatcher.group(0);
                String sectionName = sectionsMatcher.group(1);
                expression = expression.replace(macro, "{" + mExpressions.size() + "}");
                mExpressions.add(new ExpressionSectionString(sectionName));
            }

            Matcher vars = PATTERN_VARIABLES.matcher(expression);

            while (vars.find()) {
                String variable = vars.group(0);
                String variableName = vars.group(1);

                // The placeholder number is the list size before the add, so placeholder {n}
                // always lines up with mExpressions.get(n).
                expression = expression.replace(variable, "{" + mExpressions.size() + "}");

                mExpressions.add(new ExpressionParam(variableName, variable));
            }

            isEmpty = TextUtils.isEmpty(expression);
            // Single quotes and curly braces left in the literal text are MessageFormat syntax, so
            // they are interpreted, not copied as written.
            mTemplateString = new MessageFormat(expression);
        }

        @Override
        public String toString() {
            // The arguments are neither numbers nor dates, so MessageFormat inserts each one's
            // toString(), and parameters are read at this call.
            return mTemplateString.format(mExpressions.toArray());
        }

        @Override
        public boolean isEmpty() {
            if (isEmpty) {
                return true;
            }
            for (ITemplateExpression expression : mExpressions) {
                if (!expression.isEmpty()) {
                    return false;
                }
            }
            // Also reached when there are no sub-expressions, so plain text with no variables
            // counts as empty; a section made only of literal text therefore renders as "".
            return true;
        }
    }

    private class ExpressionSectionString extends ExpressionString {
        public ExpressionSectionString(String expression) {
            super(expression);
        }

        @Override
        public String toString() {
            // Example: "[&n=$CH_NAME:SECTION$]" leaves the inner template "&n={0}". With CH_NAME
            // unset this returns "", and with CH_NAME "x" it returns "&n=x".
            if (super.isEmpty()) {
                return "";
            }
            return super.toString();
        }
    }

    private class ExpressionParam implements ITemplateExpression {
        private final String mParamName;
        private static final String QUOTES = ":QUOTES";
        private final boolean mIsQuotes;

        public ExpressionParam(String paramName, String expression) {
            mParamName = paramName;
            // The flag comes from the full variable text, for example "$CH_NAME:QUOTES$". A value
            // "x" then renders as "'x'", while an empty value stays "" with no quotes.
            mIsQuotes = expression.contains(QUOTES);
        }

        @Override
        public String toString() {
            String param = mParams.get(mParamName);
            if (TextUtils.isEmpty(param)) {
                return "";
            } else if (mIsQuotes) {
                param = "'" + param + "'";
            }
            return param;
        }

        @Override
        public boolean isEmpty() {
            return TextUtils.isEmpty(mParams.get(mParamName));
        }
    }
}
