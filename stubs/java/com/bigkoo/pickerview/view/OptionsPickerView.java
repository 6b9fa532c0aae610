// Stand-in for Android-PickerView: com.bigkoo.pickerview.view.OptionsPickerView (up to three linked option wheels)
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.lang.reflect.Method;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillWheel2();
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillWheel3();
            }
        });
    }

    /** Level 2 lists belong to each level 1 item, level 3 lists to each level 2 item; null levels are hidden. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        setValues(wheel1, texts(options1Items));
        wheel1.setValue(0);
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        fillWheel2();
    }

    private void fillWheel2() {
        int o1 = wheel1.getValue();
        setValues(wheel2, texts(options2Items != null && o1 < options2Items.size() ? options2Items.get(o1) : null));
        wheel2.setValue(0);
        fillWheel3();
    }

    private void fillWheel3() {
        int o1 = wheel1.getValue();
        int o2 = wheel2.getValue();
        List<T> items = null;
        if (options3Items != null && o1 < options3Items.size() && o2 < options3Items.get(o1).size()) {
            items = options3Items.get(o1).get(o2);
        }
        setValues(wheel3, texts(items));
        wheel3.setValue(0);
    }

    /** An item's getPickerViewText() when it has one (IPickerViewData), else its toString(). */
    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            String text = String.valueOf(item);
            if (item != null) {
                try {
                    // Any item with a public getPickerViewText() is asked for its text, even
                    // without implementing IPickerViewData; the library uses getPickerViewText()
                    // only for IPickerViewData items and toString() for the rest.
                    Method method = item.getClass().getMethod("getPickerViewText");
                    text = String.valueOf(method.invoke(item));
                } catch (ReflectiveOperationException ignored) {
                    // no getPickerViewText(): toString() stays
                }
            }
            texts[i] = text;
        }
        return texts;
    }

    @Override
    protected void returnData(View submitView) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), submitView);
        }
    }
}
