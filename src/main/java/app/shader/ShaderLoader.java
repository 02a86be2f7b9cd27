/*
 * Installs a shader archive bundled in the app assets into a "shaderzip" folder under the files
 * directory and keeps it current. When the folder is missing, loadShader copies the asset into the
 * files directory, extracts it through ZipUtils, saves the copy's MD5 under "shader_md5" in
 * AppPreferences and deletes the copy. When the folder exists, it hashes the asset again. If that
 * hash differs from the stored one or the folder is empty, it deletes the folder and calls itself
 * so that the first path runs. copyDefaultShader and refresh both do this for "shader.zip".
 */
package app.shader;

import android.content.Context;
import android.text.TextUtils;

import com.pelvonia.amino.util.MD5UtilsCompat;
import com.quavatro.cyvozo.logger.IKLog;

import app.base.AppContext;
import app.base.io.IoUtils;
import app.util2.StringUtils;
import app.storage.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShaderLoader {
    public static volatile ShaderLoader sLoader = null;

    @Deprecated
    public static boolean deleteRecursively(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return file.delete();
        } else if (!file.isDirectory()) {
            return false;
        } else {
            // Subdirectories go through deleteByPath, which recurses back here. Failures on
            // children are ignored; only the final delete of this directory decides the result.
            File[] children = file.listFiles();
            // On a directory, listFiles returns null only on an I/O error; in that case only the
            // directory itself is deleted.
            if (children == null) return file.delete();
            for (File f : children) {
                if (f.isFile()) {
                    f.delete();
                } else if (f.isDirectory()) {
                    deleteByPath(f.getAbsolutePath());
                }
            }
            return file.delete();
        }
    }

    @Deprecated
    public static boolean deleteByPath(String filePath) {
        // A null or empty path returns false without touching the file system.
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            return deleteRecursively(new File(filePath));
        } catch (Exception e) {
            return false;
        }
    }

    public static ShaderLoader getInstance() {
        // Double-checked locking: the volatile field makes the published instance visible to other
        // threads.
        if (sLoader == null) {
            synchronized (ShaderLoader.class) {
                if (sLoader == null) {
                    sLoader = new ShaderLoader();
                }
            }
        }
        return sLoader;
    }

    public static String filesPathOf(String resName, Context applicationContext) {
        File file = applicationContext.getApplicationContext().getFilesDir();
        // Returns null when the files directory is unavailable; loadShader then does nothing and
        // returns false.
        if (file != null) {
            return file.getAbsolutePath() + File.separator + resName;
        }
        return null;
    }

    public final boolean loadShader(String resName, Context targetContext) {
        boolean ret = false;
        String dstZipPath = filesPathOf(resName, targetContext);
        if (!TextUtils.isEmpty(dstZipPath)) {
            File dstZip = new File(dstZipPath);
            File shaderFile = new File(getShaderDir());
            // Whether the folder exists is the only thing that chooses between installing and
            // checking for an update.
            if (!shaderFile.exists()) {
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    File outDir = new File(getShaderDir());
                    if (!outDir.exists()) {
                        outDir.mkdirs();
                    }
                    // The copy goes to filesPathOf(resName), the same path unzipShader reads from.
                    dstZip.createNewFile();
                    in = targetContext.getApplicationContext().getAssets().open(resName);
                    out = new FileOutputStream(dstZip);
                    byte[] buffer = new byte[4096];
                    while (true) {
                        int len = in.read(buffer);
                        if (len <= 0) {
                            break;
                        }
                        out.write(buffer, 0, len);
                    }
                    ret = unzipShader(resName, getShaderDir(), AppContext.getContext());
                    if (ret) {
                        // The hash is saved only after a successful extraction. It is taken from
                        // the copied file, which has the same bytes as the asset hashed in the
                        // other branch.
                        AppPreferences.getInstance().putString("shader_md5", MD5UtilsCompat.getMD5OfFile(dstZip));
                        AppPreferences.getInstance().save();
                        dstZip.delete();
                        IKLog.d("Shader", "shader zip success!", new Object[0]);
                    }
                } catch (IOException e) {
                    // An I/O failure is printed and the method returns false; the streams are
                    // closed just below.
                    e.printStackTrace();
                } catch (Throwable th) {
                    IoUtils.closeQuietly(in);
                    IoUtils.closeQuietly(out);
                    throw th;
                }
                IoUtils.closeQuietly(in);
                IoUtils.closeQuietly(out);
            } else {
                InputStream in = null;
                try {
                    in = targetContext.getApplicationContext().getAssets().open(resName);
                    String assetsMd5 = MD5UtilsCompat.geFileInputStreamMD5(in);
                    String zipMd5 = AppPreferences.getInstance().getString("shader_md5", "");
                    File shaderDir = new File(getShaderDir());
                    // Extract again when the bundled archive differs from the one last extracted.
                    if (!StringUtils.isBlank(zipMd5) && assetsMd5.equalsIgnoreCase(zipMd5) && (shaderDir.listFiles() == null || shaderDir.listFiles().length > 0)) {
                        IKLog.d("Shader", "no need to update shader!", new Object[0]);
                    } else {
                        if (shaderDir.exists()) {
                            // Deleting first makes the folder missing, so the recursive call takes
                            // the install branch. Its result is not passed on, so this path
                            // returns false.
                            deleteRecursively(shaderDir);
                        }
                        loadShader(resName, targetContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable th) {
                    IoUtils.closeQuietly(in);
                    IoUtils.closeQuietly(null);
                    throw th;
                }
                IoUtils.closeQuietly(in);
                IoUtils.closeQuietly(null);
            }
        }
        return ret;
    }

    public final String getShaderDir() {
        // Built from AppContext, so the target folder does not depend on the context passed to
        // loadShader.
        return AppContext.getAppContext().getApplicationContext().getFilesDir() + File.separator + "shaderzip";
    }

    public void refresh() {
        copyDefaultShader();
    }

    public void copyDefaultShader() {
        loadShader("shader.zip", AppContext.getAppContext());
    }

    public final boolean unzipShader(String resName, String dstDir, Context targetContext) {
        String srcZipPath = filesPathOf(resName, targetContext);
        try {
            // An IOException from ZipUtils becomes false here; ZipUtils itself already returns
            // false for other exceptions.
            return ZipUtils.unzip(srcZipPath, dstDir);
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
