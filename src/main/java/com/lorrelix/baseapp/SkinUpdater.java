/*
 * Checks the server for a newer package of the current keyboard skin and installs it.
 * startSkinUpdate hops to an io thread, where checkSkinUpdates picks the skin named by the
 * current_skin_name preference (default when unset) and requests its server record.
 * fetchSkinUpdate downloads only when the server version code is higher. saveSkinPackage then
 * writes update.zip, unzips it in the skin directory and notifies KeyboardSkinManager. The
 * caller's observer receives the Boolean outcome on the main thread.
 */
package com.lorrelix.baseapp;

import android.content.Context;

import com.lorrelix.api.ApiClient;
import com.lorrelix.baselibrary.base.BaseObserver;
import com.lorrelix.baselibrary.utils.DeviceUtil;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.utils.ZipUtil;
import com.lorrelix.softkeyboard.skin.BaseResp;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.skin.Skin;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;

public class SkinUpdater {

    /**
     * For example, local 4 and server 6 download from the update URL. Local 6 and server 6 return
     * an empty stream, so the caller's observer sees only onComplete.
     */
    private static Observable<ResponseBody> fetchSkinUpdate(Skin skin, BaseResp<Skin> resp) throws Exception {
        Skin data = resp.data.skin;
        int versionCodeFromNet = data.getVer_code();
        int versionCodeLocal = skin.getVer_code();
        if (versionCodeLocal < versionCodeFromNet) {
            // 下载皮肤
            return ApiClient.getService()
                    .download(data.getUpdate_url());
        }
        return Observable.empty();
    }

    /**
     * Streams the body to saveFile in 4096-byte chunks, then unzips that file into saveDir. Any
     * failure deletes the zip and returns false. True comes only after the unzip and the skin
     * manager notice.
     */
    private static Boolean saveSkinPackage(String saveDir, File saveFile, ResponseBody body) throws Exception {
        try {
            File dir = new File(saveDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            InputStream inputStream = body.byteStream();
            FileOutputStream fos = new FileOutputStream(saveFile);
            try {
                byte[] b = new byte[4096];
                int len;
                String updateDir;
                while ((len = inputStream.read(b)) > 0) {
                    fos.write(b, 0, len);
                }
                FileInputStream fileInputStream = new FileInputStream(saveFile);
                if (ZipUtil.unzip(fileInputStream, saveDir, true)) {
                    // Drops the .zip suffix to name the unzipped folder: update.zip gives
                    // saveDir/update.
                    updateDir = saveFile.getName().substring(0, (saveFile.getName().lastIndexOf(".zip")));
                    File unZipFile = new File(saveDir, updateDir);
                    DeviceUtil.moveContents(new File(saveDir), unZipFile);
                    KeyboardSkinManager.onSkinUnzipped(saveDir);
                } else {
                    return false;
                }
            } catch (Exception e) {
                saveFile.delete();
                return false;
            } finally {
                // Runs on success and failure alike, closing the body and the output file.
                body.close();
                fos.close();
            }
        } catch (Exception e) {
            saveFile.delete();
            return false;
        }
        return true;
    }

    /**
     * Starts a separate request for each skin whose name matches the current one, all delivering
     * to the same subscriber. The returned true only feeds the outer map.
     */
    private static Object checkSkinUpdates(final Observer subscriber, Context context) throws Exception {
        List<Skin> skins = KeyboardSkinManager.getSkins(context);
        String curSkin = PrefsUtil.getString(context, "current_skin_name", "default");
        for (Skin skin : skins) {
            if (skin.getName().equals(curSkin)) {
                String saveDir = KeyboardSkinManager.getSkinDir(context, skin);
                File saveFile = new File(saveDir, "update.zip");
                ApiClient.getService()
                        .getSkinByName("https://ime-skin.example/api/skin/get_skin_by_name/", "turkey", skin.getName(), ApiClient.getAppName())
                        .subscribeOn(Schedulers.io())
                        .flatMap(skinResp -> fetchSkinUpdate(skin, skinResp))
                        .map(body -> saveSkinPackage(saveDir, saveFile, body))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
            }
        }
        return true;
    }

    /**
     * Returns at once; the skin list is read on an io thread, and the BaseObserver here only
     * absorbs the outer chain's value.
     */
    public static void startSkinUpdate(final Context context, Observer<Boolean> subscriber) {
        try {
            Observable.just(context)
                    .subscribeOn(Schedulers.io())
                    .map(context1 -> checkSkinUpdates(subscriber, context1))
                    .subscribe(new BaseObserver<>());
        } catch (Exception ignore) {

        }
    }
}
