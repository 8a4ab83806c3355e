/*
 * Publishes the terms value nested in the stored config's appConfig into termsData.
 */
package app.data

import common.json.toJson

suspend fun queryUrl(vm: WebViewModel) {
    val config: String = Repository.loadConfig().toJson().optString("appConfig").toJson().optString("terms")
    vm.termsData.value = config
}
