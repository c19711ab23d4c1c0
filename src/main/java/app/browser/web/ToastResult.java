/*
 * Receives a WebView callback value and shows a "saved" toast for any non-null result, or a "save
 * failed" toast for null.
 */
package app.browser.web;

import android.webkit.ValueCallback;

import app.license.AppUtil;

public final class ToastResult implements ValueCallback
{

    @Override
    public final void onReceiveValue( Object value )
    {

		if
		(
			(String) value 
			!= null
		)
        {
            AppUtil.showInfoToast
			(
				"保存成功"
			);
		}
		else
        {

            AppUtil.showInfoToast
			(
				"保存失败"
			);
		}

	}

}
