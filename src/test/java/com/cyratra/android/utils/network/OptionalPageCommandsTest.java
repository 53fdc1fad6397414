/*
 * Checks the two forms OptionalPageCommands produces from its parameters, and the order,
 * replacement and validity rules of UrlParameters.
 */
package com.cyratra.android.utils.network;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionalPageCommandsTest {

    @Test
    public void commandsGiveTheLocalScriptOrTheBase64OfTheParameters() {
        OptionalPageCommands commands = new OptionalPageCommands(false);
        commands.add(new UrlParameter("a", 1));
        commands.add(new UrlParameter("b", "x"));
        // Before the online template is set, the command is a script call with each value quoted.
        assertEquals("_taboola.push({a:'1',b:'x'});", commands.getCommandString());

        commands.setOnlineTemplate(true);
        // With the online template on, the command string is the Base64 of the same a=1&b=x text
        // that toString returns.
        assertEquals("a=1&b=x", new String(Base64.decode(commands.getCommandString(), Base64.DEFAULT)));
        assertEquals("a=1&b=x", commands.toString());
    }

    @Test
    public void noCommandsGiveEmptyStringInBothForms() {
        OptionalPageCommands commands = new OptionalPageCommands(false);
        assertEquals("", commands.getCommandString());
        // The command string is empty, but toString still gives the empty script call because the
        // template is off.
        assertEquals("_taboola.push({});", commands.toString());
        commands.setOnlineTemplate(true);
        assertEquals("", commands.getCommandString());
    }

    @Test
    public void parametersKeepTheirOrderReplaceTheSameKeyAndDropInvalidOnes() {
        UrlParameters parameters = new UrlParameters();
        parameters.add(new UrlParameter("a", 1));
        parameters.add(new UrlParameter("b", 2));
        // Key a is replaced in its first slot, so the order stays a then b, and the empty-key
        // parameter is invalid and dropped.
        parameters.add(new UrlParameter("a", 3));
        parameters.add(new UrlParameter("", "z"));
        assertEquals("a=3&b=2", parameters.toString());
    }
}
