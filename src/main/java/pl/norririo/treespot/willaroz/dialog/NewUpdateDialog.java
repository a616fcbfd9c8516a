/*
 * Two-button dialog that differs from its base only in the layout it inflates.
 */
package pl.norririo.treespot.willaroz.dialog;

import pl.norririo.framework.dialog.BaseTwoButtonDialog;
import pl.norririo.treespot.willaroz.R;

public class NewUpdateDialog extends BaseTwoButtonDialog {

	@Override
	public int getLayoutId() {
		return R.layout.dialog_new_update;
	}
}
