/*
 * Groups static hooks for the login binding, preferences and library setup; of these, only the
 * log-email getter returns a value, a constant string.
 */
package cz.ralranor.wdfleet3d.utils;

import android.content.Context;

import cz.ralranor.wdfleet3d.databinding.ActivityLoginBinding;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

public abstract class MockUtils {

    public static void fillLogin(ActivityLoginBinding ui){
    }

    public static void fillPref(PersistentPref pref){
    }

    public static String getEmailAddressForLogs(){
        return "logs@company.example";
    }

    public static void setupLibs(Context context){
    }


}
