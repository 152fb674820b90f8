/*
 * Groups a list of program events under one Day value.
 */
package com.talnemex.v3.items

data class EventsByDay(val day: Day, val events: List<ProgramEventItem>)
