/*
 * Wraps a private SharedPreferences file named spName with an editor that is created on first use;
 * puts and removes are held until commit writes them. The key "t" is reserved, so put and remove
 * ignore it and commit stores the current time there when recordTime is set. With a null context,
 * reads return "" and commit returns true.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SpCache {
    // SharedPreferences名
    public String spName = "";

    public SharedPreferences preferences = null;
    public SharedPreferences.Editor editor = null;
    public Context context = null;

    public boolean recordTime = false;

    public SpCache(Context context, String processName, String spName, boolean multiProcess, boolean recordTime) {
        this.recordTime = recordTime;
        this.spName = spName;
        this.context = context;

        if (this.context != null) {
            this.preferences = this.context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
    }

    /**
     * The editor is created once and reused for all later edits, including those after a commit.
     */
    private void ensureEditor() {
        if (editor == null && preferences != null) {
            editor = preferences.edit();
        }
    }

    public void remove(String key) {
        if (StringUtils.isEmpty(key)) {
            return;
        }

        if (key.equals("t")) {
            return;
        }

        ensureEditor();

        if (editor != null) {
            editor.remove(key);
        }
    }

    public String getString(String key) {
        if (preferences != null) {
            // A missing key and a stored empty string both come back as "".
            String str = preferences.getString(key, "");
            if (!StringUtils.isEmpty(str)) {
                return str;
            }
        }
        return "";
    }

    public void putString(String key, String value) {
        if (StringUtils.isEmpty(key)) {
            return;
        }

        if (key.equals("t")) {
            return;
        }

        ensureEditor();

        if (editor != null) {
            editor.putString(key, value);
        }
    }

    public boolean commit() {
        boolean result = true;
        long currentTime = System.currentTimeMillis();

        if (editor != null) {
            // The timestamp goes under "t" only when recordTime is true.
            if (recordTime && preferences != null) {
                editor.putLong("t", currentTime);
            }
            // Returns false only when the editor's commit fails, and stays true when nothing was
            // ever edited.
            result = editor.commit() ? true : false;
        }

        // 重新得到sp，数值会比较新
        if (preferences != null && context != null) {
            preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }

        return result;
    }


}
