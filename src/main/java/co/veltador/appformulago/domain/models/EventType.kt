/*
 * Enum of user entering and leaving events, each carrying a fixed string id.
 */
package co.veltador.appformulago.domain.models

enum class EventType(val id: String) {
    ENTERING("user_entering"),
    LEAVING("user_leaving"),
}
