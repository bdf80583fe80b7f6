/*
 * Reads a whole file from the app's assets into one String, returning null and logging the stack
 * trace when opening or reading fails.
 */
package app.support;

import android.content.Context;
import android.content.res.AssetManager;

import com.lanrelor.reunion.utils.ReunionLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    /**
     * 读取assets目录下文件
     * @param assetsFileName asserts目录下的文件名
     * @return 返回由文件内容组成的String
     */
    public static String readAssetFile(Context context, String assetsFileName) {
        String result = null;
        try {
            AssetManager am = context.getAssets();
            StringBuilder sb = new StringBuilder();
            String str;
            try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open(assetsFileName)))) {
                // readLine strips line terminators and nothing is put between lines, so a file
                // holding "a", newline, "b" comes back as "ab".
                while ((str = br.readLine()) != null) {
                    sb.append(str);
                }
            }
            result = sb.toString();
        } catch (IOException e) {
            ReunionLog.printStackTrace(e);
        }
        return result;
    }

}
