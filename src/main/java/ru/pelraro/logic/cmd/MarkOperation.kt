/*
 * Pairs a flag name with a direction, so one constant tells the marking code which flag to change
 * and whether to set or clear it.
 */
package ru.pelraro.logic.cmd

import ru.pelraro.data.cmd.database.GetMailsAndThreadRepresentaionsByIds

/**
 * A flag of the letters to set or unset.
 */
enum class MarkOperation(val flag: String, val isSet: Boolean) {
    FLAG_SET(GetMailsAndThreadRepresentaionsByIds.FLAG_FLAGGED, true),
    FLAG_UNSET(GetMailsAndThreadRepresentaionsByIds.FLAG_FLAGGED, false),
    UNREAD_SET(GetMailsAndThreadRepresentaionsByIds.FLAG_UNREAD, true),
    UNREAD_UNSET(GetMailsAndThreadRepresentaionsByIds.FLAG_UNREAD, false)
}
