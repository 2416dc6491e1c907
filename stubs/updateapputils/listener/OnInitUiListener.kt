// Stand-in for UpdateAppUtils 2.x, which no registry serves: told the dialog's root view once it is
// built.
package listener

import android.view.View
import model.UiConfig
import model.UpdateConfig

interface OnInitUiListener {
    fun onInitUpdateUi(view: View?, updateConfig: UpdateConfig, uiConfig: UiConfig)
}
