/*
 * A LinearLayoutManager that adds no behaviour; its constructor keeps the parent's default
 * vertical, non-reversed layout.
 */
package transsion.sdk.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 新闻列表的 LinearLayoutManager。
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
