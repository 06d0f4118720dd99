package app.model;

/**
 * This enum is used for different type of query
 */
public enum QueryType 
{
	ALL_EQP_QUERY,
	BUILDING_EQP_QUERY,
	EQ_ID_QUERY,
	BUILDING_QUERY,
	EQP_TRACE_QUERY,
	NE_STRUCTURE_QUERY,
	SERVING_EQUIPMENT_QUERY,
	FSA_ID_QUERY,
	SAP_ID_QUERY,
	/**
	 * Used by querySapIdStructure for the follow-up lookup by structure name.
	 */
	SAP_ID_QUERY_SECOND_TIME
}
