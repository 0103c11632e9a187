/*
 * Downloads the JSON list of galleries and publishes it in the static imgList that the grid and
 * detail screens read. init blocks, so callers run it on a worker thread. It may first replace
 * URLs.Img_http with the address saved through UIHelper, then parses the reply with Gson into
 * ImgRes.
 */
package com.evdavia.picture.provider;

import android.app.Activity;

import com.google.gson.Gson;
import com.evdavia.picture.bean.ImgRes;
import com.evdavia.picture.bean.JsonItem2;
import com.evdavia.picture.bean.URLs;
import com.evdavia.picture.ui.common.UIHelper;
import com.evdavia.picture.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图集列表：从 URLs.Img_http 读取
 */
public class Images {
    public static List<JsonItem2> imgList = new ArrayList<JsonItem2>();

    /**
     * 读取图集列表，错误抛给调用者
     * @param flag 1：启动时，先换成保存的地址；2：更多资源中选定的地址，读取成功后保存
     */
    public static void init(Activity activity, int flag) throws IOException {
        if (flag == 1) {
            String saved = UIHelper.getImgData(activity);
            if (saved.length() > 0) {
                URLs.Img_http = saved;
            }
        }
        ImgRes res = new Gson().fromJson(Utils.httpGetText(URLs.Img_http), ImgRes.class);
        List<JsonItem2> list = new ArrayList<JsonItem2>();
        for (String[] item : res.getList()) {
            JsonItem2 json = new JsonItem2();
            // Each entry is {folder, count}: with vh "h/", folder "a" and vimg "big", the pattern
            // becomes h/a/big/%d.jpg. A count that isn't a number throws NumberFormatException to
            // the caller.
            json.setImg(res.getVh() + item[0] + "/" + res.getVimg() + "/%d.jpg");
            json.setImgIcon(res.getVh() + item[0] + "/" + res.getVicon() + "/%d.jpg");
            json.setSize(Integer.parseInt(item[1]));
            list.add(json);
        }
        // The list is swapped in only after every entry has parsed, so a failure leaves the
        // previous list in place.
        imgList = list;
        if (flag == 2) {
            UIHelper.saveConfig(activity, URLs.Img_http);
        }
    }
}
