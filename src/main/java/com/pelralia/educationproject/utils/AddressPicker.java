/*
 * Loads a three-level province, city and area list from a bundled JSON asset on a background
 * thread. It shows that list, and a year-month-day date picker, as bottom-anchored dialogs that
 * report choices through PickerCallback. init stores the context and callback, builds the date
 * picker and posts a start message to a static handler. The handler launches one parse thread per
 * instance; parsing fills three parallel lists and posts a ready message that sets the static
 * dataLoaded flag. showCityPicker opens nothing until that flag is set, and release clears the
 * handler, the singleton and the flag.
 */
package com.pelralia.educationproject.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.pelralia.educationproject.bean.JsonBean;
import com.pelralia.educationproject.widget.ToastUtil;
import com.yst.education.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;

/**
 * 地址时间选择器工具
 */

public class AddressPicker {
    /**
     * Lazily created without synchronization. release sets it back to null, and parseAddressData
     * compares itself against it to tell whether it still belongs to the live picker.
     */
    private static AddressPicker instance;

    /**
     * PickerHandler uses Handler's no-argument constructor, so this is bound to the looper of the
     * thread that first calls getInstance. Messages sent from the parse thread are handled there.
     * It is null after release.
     */
    private static Handler handler;
    private static final String PROVINCE_FILE_NAME = "province.json";

    private static final int MSG_LOAD_START = 1;
    private static final int MSG_DATA_READY = 2;
    private static final int MSG_PARSE_FAILED = 3;

    /**
     * Set only on the handler thread after parsing has finished, so once it reads true the three
     * list fields below are complete; release resets it.
     */
    private static boolean dataLoaded = false;

    private Context context;
    private com.bigkoo.pickerview.view.TimePickerView pickerView;
    /**
     * Passed back as the isTime argument of onTimePicked; the date picker itself shows only year,
     * month and day columns whatever this holds.
     */
    private boolean includeTime = true;

    public interface PickerCallback {
        void onCityPicked(String province, String city, String area, String summary);
        void onTimePicked(boolean isTime, long millis, String date);
    }

    private PickerCallback listener;
    /**
     * Index i of jsonBeans, cityItems and areaItems all describe the same province, and
     * cityItems[i][c] matches areaItems[i][c]; the options picker depends on this alignment. These
     * lists are appended to and never cleared.
     */
    private List<JsonBean> jsonBeans = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityItems = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areaItems = new ArrayList<>();
    /**
     * Non-null once a parse has started, which stops a repeated MSG_LOAD_START from running a
     * second parse and appending every province twice.
     */
    private Thread loadThread;

    private AddressPicker() {
        handler = new PickerHandler();
    }

    public static AddressPicker getInstance() {
        if (instance == null) {
            instance = new AddressPicker();
        }
        return instance;
    }

    /**
     * Runs on loadThread. If the read or the parse fails, jsonBeans is empty or holds only the
     * provinces parsed before the failure, and the loops below add just those.
     */
    private void parseAddressData() {
        String JsonData = readAssetFile(context, PROVINCE_FILE_NAME);
        jsonBeans = parseJson(JsonData);
        for (int i = 0; i < jsonBeans.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBeans.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = jsonBeans.get(i).getCityList().get(c).getName();
                cityList.add(cityName);//添加城市
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                city_AreaList.addAll(jsonBeans.get(i).getCityList().get(c).getArea());
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            cityItems.add(cityList);

            /**
             * 添加地区数据
             */
            areaItems.add(province_AreaList);
        }
        // The static handler is read once into a local, so a release on another thread cannot null
        // it between the check and the send. The instance == this test stops a parse started
        // before release from marking a newer picker's data as loaded.
        Handler h = handler;
        if (h != null && instance == this) {
            h.sendEmptyMessage(MSG_DATA_READY);
        }
    }

    /**
     * Only builds the date picker; setIncludeTime is what shows it. The select callback reads
     * includeTime when the user confirms, not when the picker was built.
     */
    private void showTimePicker() {
        pickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(context, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (listener != null) {
                    String content = formatDate(date);
                    long millis = date.getTime();
                    listener.onTimePicked(includeTime, millis, content);
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0F)
                .isAlphaGradient(true)
                .build();
        // isDialog(true) is what makes getDialog return a dialog here. Its container is stretched
        // to full width with no side margins and pinned to the bottom, and the window slides in
        // over a 30% dim.
        final Dialog dialog = pickerView.getDialog();
        if (dialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Needs init first, for the context used by both the toast and the builder. Until the ready
     * message has arrived it only shows the toast and returns.
     */
    public void showCityPicker() {
        if (!dataLoaded) {
            ToastUtil.showToast(context,"请稍后再试,正在加载数据!");
            return;
        }
        com.bigkoo.pickerview.view.OptionsPickerView optionsPickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(context, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String province = jsonBeans.size() > 0 ? jsonBeans.get(options1).getPickerViewText() : "";
                // The three indexes address the parallel lists: options (0, 1, 2) give
                // jsonBeans[0]'s text, cityItems[0][1] and areaItems[0][1][2]. Each level falls
                // back to "" when its list is empty, so a province with no cities yields an empty
                // city and area.
                String city = cityItems.size() > 0 &&
                        cityItems.get(options1).size() > 0 ?
                        cityItems.get(options1).get(options2) : "";

                String area = cityItems.size() > 0 &&
                        areaItems.get(options1).size() > 0 &&
                        areaItems.get(options1).get(options2).size() > 0 ?
                        areaItems.get(options1).get(options2).get(options3) : "";

                // Joined with no separator: province "A", city "B" and area "C" give "ABC".
                String summary = province + city + area;
                if (listener != null) {
                    listener.onCityPicked(province, city, area, summary);
                }
            }
        })
                .isDialog(true)
                .setDividerColor(0xFF000000)
                .setTextColorCenter(0xFF000000)
                .setContentTextSize(20)
                .build();
        //添加数据集合
        optionsPickerView.setPicker(jsonBeans, cityItems, areaItems);


        // Same bottom styling as the date picker, but this picker is shown at once.
        final Dialog dialog = optionsPickerView.getDialog();
        if (dialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            optionsPickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
        optionsPickerView.show();
    }

    /**
     * Builds the date picker immediately but only requests the asset load. The city data arrives
     * asynchronously, so showCityPicker called right after init may just show the toast.
     */
    public void init(Context context, PickerCallback listener) {
        this.context = context;
        this.listener = listener;
        showTimePicker();
        handler.sendEmptyMessage(MSG_LOAD_START);
    }

    /**
     * Stores the flag, then shows the date picker if init has built it and it is not already open.
     */
    public void setIncludeTime(boolean enable) {
        this.includeTime = enable;
        if (pickerView != null && !pickerView.isShowing()) {
            pickerView.show();
        }
    }

    /**
     * Month and day are zero-padded, so the third day of the fourth month is written "04月-03日"
     * after the year.
     */
    private String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年-MM月-dd日", Locale.
                CHINA);
        return format.format(date);
    }

    /**
     * Parses the top-level array, then hands each element to Gson as text. Any exception ends the
     * loop, posts MSG_PARSE_FAILED if the handler is still set, and returns the beans parsed
     * before it. Text that is not a JSON array yields an empty list.
     */
    private ArrayList<JsonBean> parseJson(String json) {
        ArrayList<JsonBean> result = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                JSONObject bean = array.optJSONObject(i);
                result.add(gson.fromJson(bean.toString(), JsonBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Handler h = handler;
            if (h != null) {
                h.sendEmptyMessage(MSG_PARSE_FAILED);
            }
        }
        return result;
    }

    /**
     * Lines are joined without their breaks, which leaves the JSON readable because breaks between
     * tokens are only whitespace. On IOException it returns whatever was read so far; finally
     * closes the reader in both cases.
     */
    private String readAssetFile(Context context, String fileName) {
        StringBuilder jsonBuff = new StringBuilder();
        BufferedReader br = null;
        try {
            AssetManager assetManager = context.getAssets();
            br = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = br.readLine()) != null) {
                jsonBuff.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonBuff.toString();
    }

    /**
     * Static, so it holds no picker reference and reaches the current one through getInstance.
     */
    private static class PickerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_START:
                    // getInstance is evaluated when the thread runs, so the parse works on
                    // whichever picker is current at that moment.
                    if (getInstance().loadThread == null) {
                        getInstance().loadThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getInstance().parseAddressData();
                            }
                        });
                        getInstance().loadThread.start();
                    }
                    break;
                case MSG_DATA_READY:
                    dataLoaded = true;
                    break;
            }
        }
    }

    /**
     * Removes pending messages, including a queued ready message, before nulling the handler. A
     * second call does nothing, because the handler is already null. The next getInstance builds a
     * new picker and handler, and its init reloads the asset.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            instance = null;
            dataLoaded = false;
        }
    }
}
