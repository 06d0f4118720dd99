/*
 * Names seven network element kinds, one of them UNDEFINED.
 */
package app.model;

public enum NetworkElementType
{
	OLT,
	FDMS,
	P_FDMS,
	S1,
	S2,
	OTB,
	UNDEFINED
}
