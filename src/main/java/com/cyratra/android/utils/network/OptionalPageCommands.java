/*
 * Formats a set of key/value page commands, inherited as the parameters collection from
 * UrlParameters, in one of two ways chosen by the online-template flag. For a local template it
 * builds a script call whose argument is an object literal with single-quoted values. For an
 * online template it takes the parent's string form and Base64-encodes it as UTF-8.
 * getCommandString returns an empty string when there are no parameters, and toString gives the
 * unencoded form.
 */
package com.cyratra.android.utils.network;

import android.util.Base64;

import com.cyratra.android.utils.Logger;

import java.io.UnsupportedEncodingException;

public class OptionalPageCommands extends UrlParameters {
    private static final String TAG = "OptionalPageCommands";

    /**
     * Mutable through setOnlineTemplate, so the format depends on the flag at the moment the
     * string is built.
     */
    private boolean mIsOnlineTemplate;

    public OptionalPageCommands(boolean isOnlineTemplate) {
        this.mIsOnlineTemplate = isOnlineTemplate;
    }

    private String commandToLocalString() {
        StringBuilder value = new StringBuilder();
        boolean isFirstLine = true;

        // Writes key:'value' with a comma before every entry except the first. For example, a="x"
        // and b="it's" give {a:'x',b:'it\'s'}. Keys are written unescaped.
        for (UrlParameter param: parameters) {

            if(!isFirstLine) {
                value.append(",");
            } else {
                isFirstLine = false;
            }

            // Backslashes and quotes are escaped so the value stays one script string.
            value.append(param.key).append(":'").append(param.value.replace("\\", "\\\\").replace("'", "\\'")).append("'");
        }
        Logger.v(TAG," commandToLocalString   {" + value.toString() + "}");
        return "{" + value.toString() + "}";
    }

    private String getLocalTemplateCommandString() {
        StringBuilder command = new StringBuilder();
            command.append("_taboola.push(");
            command.append(commandToLocalString());
            command.append(");");
        Logger.v(TAG,"getCommandsString  " + command.toString());
        return command.toString();
    }

    private String getOnlineTemplateCommandString() {
        String optionalPageCommandsString = "";
        try {
            optionalPageCommandsString = super.toString();
            Logger.d(TAG, "OptionalPageCommands | OptionalPageCommands() | optionalPageCommandsString (pre Base64) = "
                    + optionalPageCommandsString);
            // Base64.DEFAULT wraps lines and ends the output with a newline. If UTF-8 is
            // unsupported, the result is the empty string.
            optionalPageCommandsString = Base64.encodeToString(optionalPageCommandsString.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Logger.d(TAG, "TaboolaWidget | getCommandsString() | There was an issue, returning empty String.");
            optionalPageCommandsString = "";
        }
        return optionalPageCommandsString;
    }

    public String getCommandString() {
        // An empty set yields "" rather than an empty push call or an encoded empty string.
        if (parameters.isEmpty()) return "";
        return mIsOnlineTemplate ? getOnlineTemplateCommandString() : getLocalTemplateCommandString();
    }

    public void setOnlineTemplate(boolean onlineTemplate) {
        this.mIsOnlineTemplate = onlineTemplate;
    }

    @Override
    public String toString() {
        // Unlike getCommandString, the online form here is returned without Base64 encoding.
        return mIsOnlineTemplate ? super.toString() : getLocalTemplateCommandString();
    }
}
