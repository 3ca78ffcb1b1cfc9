/*
 * Binds shopping-cart rows with image, name, HTML-rendered description, price, a quantity stepper
 * and a selection checkbox. The stepper and checkbox listeners come from outside through the two
 * setters and are attached on each bind, and each view is tagged with its `Product` so a shared
 * listener can tell which product changed. The fields are read at bind time, so a listener set
 * after rows are bound reaches only rows bound later.
 */
package com.zenratia.can.adapter;

import android.text.Html;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.zenratia.can.R;
import com.zenratia.can.bean.Product;
import com.zenratia.can.helper.GlideHelper;
import com.zenratia.can.widget.SnappingStepper;
import com.zenratia.can.widget.SnappingStepperValueChangeListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ShoppingCarAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {
    private SnappingStepperValueChangeListener stepperValueChangeListener;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    public ShoppingCarAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setSnappingStepperValueChangeListener(SnappingStepperValueChangeListener stepperValueChangeListener) {
        this.stepperValueChangeListener = stepperValueChangeListener;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Product item) {
        GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.iv_goods), item.getProduct_image());
        helper.setText(R.id.tv_name, item.getProduct_name());
        // `Html.fromHtml` turns markup in the description into styled text rather than showing the
        // tags.
        helper.setText(R.id.tv_desc, Html.fromHtml(item.getProduct_description()));
        helper.setText(R.id.tv_price, "¥" + item.getFinal_price());
        SnappingStepper stepper = helper.getView(R.id.stepper);
        // The tag is set before the listener and value, so anything reading the tag during those
        // calls sees this row's product, not the one the recycled view held before.
        stepper.setTag(item);
        stepper.setOnValueChangeListener(stepperValueChangeListener);
        stepper.setValue(item.getProduct_quantity());

        // Checked state lives on the Product, so it survives view recycling. The old listener is
        // detached first, or restoring the state would count the row's previous product.
        CheckBox checkBox = helper.getView(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(null);
        helper.setChecked(R.id.checkbox, item.isChecked());
        // The tag lets the single shared checked listener find the `Product` whose box changed.
        checkBox.setTag(item);
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener);

        // Taps on `tv_receive` are delivered as child clicks to the adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.tv_receive);
    }
}
