// Stand-in for UpdateAppUtils 2.x, which no registry serves: the dialog's look; only the custom layout
// ("CUSTOM" with customLayoutId) is drawn.
package model

class UiConfig(val uiType: String, val customLayoutId: Int?)
