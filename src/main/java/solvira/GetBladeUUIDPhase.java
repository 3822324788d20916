/*
 * The two steps of the blade lookup: list the enclosure slots, then read each slot's blade info.
 */
package solvira;

enum GetBladeUUIDPhase {
	GET_SLOT_NUMBER,
	GET_BLADE_UUID
}
