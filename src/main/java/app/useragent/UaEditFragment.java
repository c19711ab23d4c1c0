/*
 * Screen for adding or editing a user agent. The entry must be set before the view is created, and
 * whether it is present decides the title and whether the name and value fields are prefilled.
 * Submitting and back navigation are handed to listener objects built with fixed kinds.
 */
package app.useragent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import collection.ui.ItemClickListener;

import com.ixnotro.browser.R;
import com.ixnotro.browser.tool.view.UITextField;

import ui.handler.BackPressCallback;
import ui.handler.NavClickListener;

import app.useragent.db.UserAgentItem;

// 新增和编辑UA
public class UaEditFragment extends Fragment {

    public UITextField nameField,uaField;

    /**
     * Null means a new user agent; UaCallbackHandler.perform sets it to the tapped row before
     * showing this fragment.
     */
    public UserAgentItem entry;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ua_edit_layout,container,false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tv = view.findViewById(R.id.ua_edit_title);
        if(entry != null){
           tv.setText("编辑UA");
        }else {
            tv.setText("新增UA");
        }
        nameField=view.findViewById(R.id.ua_name_tf);
        uaField=view.findViewById(R.id.ua_value_tf);
        if(entry != null){
            nameField.setText(entry.title);
            uaField.setText(entry.value);
        }
        view.findViewById(R.id.top_bar_back_xx).setOnClickListener(new NavClickListener(15));
        // 提交数据
        view.findViewById(R.id.ua_submit_btn).setOnClickListener(new ItemClickListener(this, 16));
    }

    private BackPressCallback backPressCallback;

    @Override
    public final void onResume() {
        super.onResume();
        // A resume after a pause would otherwise add a second callback. Removing the old one keeps
        // exactly one registered, and tying it to the view lifecycle removes it when the view is
        // destroyed.
        if (backPressCallback != null) {
            backPressCallback.remove();
        }
        backPressCallback = new BackPressCallback(true, 10);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressCallback);
    }

}
