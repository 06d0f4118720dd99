package app.map;

/**
 * View ids used with findViewById. Each id-named field equals the hex in its name, e.g. 0x7F0900B5
 * = 2131296437. The fields are not final, so a reassignment changes later lookups.
 */
public abstract class ViewIds
{
    public static int id7f0900b5 = 2131296437;
    public static int id7f0901d3 = 2131296723;
    public static int id7f0900b6 = 2131296438;
    public static int id7f0901df = 2131296735;
    public static int id7f0900c5 = 2131296453;
    public static int id7f0901e0 = 2131296736;
    public static int id7f0900e3 = 2131296483;
    public static int id7f0901e3 = 2131296739;
    public static int id7f0900e4 = 2131296484;
    public static int id7f0901e4 = 2131296740;
    public static int id7f0900e5 = 2131296485;
    public static int id7f0901e9 = 2131296745;
    /**
     * Holds 0x7F0900E6, the slot between id7f0900e5 and id7f0900e7.
     */
    public static int locateButton = 2131296486;
    public static int id7f0901ea = 2131296746;
    public static int id7f0900e7 = 2131296487;
    public static int id7f0901eb = 2131296747;
    public static int id7f0900e8 = 2131296488;
    public static int id7f0901ec = 2131296748;
    public static int id7f0900e9 = 2131296489;
    public static int id7f0901ed = 2131296749;
    public static int id7f0900ea = 2131296490;
    public static int id7f0901ee = 2131296750;
    public static int id7f0900eb = 2131296491;
    public static int id7f0901ef = 2131296751;
    public static int id7f0900ec = 2131296492;
    public static int id7f0901f0 = 2131296752;
    /**
     * Holds 0x7F0900F1.
     */
    public static int clearButton = 2131296497;
    public static int id7f0901f1 = 2131296753;
    public static int id7f0900f4 = 2131296500;
    public static int id7f0901f2 = 2131296754;
    public static int id7f090102 = 2131296514;
    public static int id7f0901f3 = 2131296755;
    public static int id7f090103 = 2131296515;
    public static int id7f0901f4 = 2131296756;
    public static int id7f090104 = 2131296516;
    public static int id7f0901f5 = 2131296757;
    public static int id7f090105 = 2131296517;
    public static int id7f0901f6 = 2131296758;
    /**
     * Holds 0x7F090108. showFragmentIn places fragments in this container.
     */
    public static int fragmentContainer = 2131296520;
    public static int id7f0901f7 = 2131296759;
    public static int id7f09010a = 2131296522;
    public static int id7f0901f8 = 2131296760;
    public static int id7f09010c = 2131296524;
    public static int id7f0901fd = 2131296765;
    public static int id7f09010d = 2131296525;
    public static int id7f0901fe = 2131296766;
    public static int id7f09010e = 2131296526;
    public static int id7f0901ff = 2131296767;
    public static int id7f090110 = 2131296528;
    public static int id7f090200 = 2131296768;
    public static int id7f090116 = 2131296534;
    public static int id7f090201 = 2131296769;
    public static int id7f09003b = 2131296315;
    public static int id7f090136 = 2131296566;
    /**
     * Holds 0x7F090205. MapFragment binds both of its scale TextViews to this id.
     */
    public static int scaleText = 2131296773;
    public static int id7f09003d = 2131296317;
    public static int id7f090137 = 2131296567;
    public static int id7f09020d = 2131296781;
    public static int id7f090043 = 2131296323;
    public static int id7f090144 = 2131296580;
    public static int id7f090224 = 2131296804;
    public static int id7f09004a = 2131296330;
    public static int id7f090145 = 2131296581;
    public static int id7f090225 = 2131296805;
    /**
     * Holds 0x7F09006B.
     */
    public static int zoomButton = 2131296363;
    public static int id7f090147 = 2131296583;
    public static int id7f09022d = 2131296813;
    public static int id7f09006c = 2131296364;
    public static int id7f090148 = 2131296584;
    public static int id7f09022e = 2131296814;
    public static int id7f09006f = 2131296367;
    public static int id7f090149 = 2131296585;
    public static int id7f090244 = 2131296836;
    public static int id7f090070 = 2131296368;
    /**
     * Holds 0x7F09014B, the map view looked up in onCreateView.
     */
    public static int mapView = 2131296587;
    public static int id7f090245 = 2131296837;
    public static int id7f090071 = 2131296369;
    public static int id7f09014c = 2131296588;
    public static int id7f090248 = 2131296840;
    public static int id7f09007e = 2131296382;
    public static int id7f090193 = 2131296659;
    public static int id7f09024c = 2131296844;
    public static int id7f09007f = 2131296383;
    public static int id7f090194 = 2131296660;
    public static int id7f09024d = 2131296845;
    public static int id7f090080 = 2131296384;
    public static int id7f09019e = 2131296670;
    public static int id7f090264 = 2131296868;
    public static int id7f090081 = 2131296385;
    public static int id7f0901a0 = 2131296672;
    public static int id7f090269 = 2131296873;
    public static int id7f090083 = 2131296387;
    public static int id7f0901a9 = 2131296681;
    /**
     * Holds 0x7F090278.
     */
    public static int toc = 2131296888;
    public static int id7f090084 = 2131296388;
    public static int id7f0901aa = 2131296682;
    public static int id7f090279 = 2131296889;
    public static int id7f090085 = 2131296389;
    public static int id7f0901ab = 2131296683;
    public static int id7f09027a = 2131296890;
    public static int id7f090086 = 2131296390;
    public static int id7f0901ac = 2131296684;
    public static int id7f09027b = 2131296891;
    public static int id7f090088 = 2131296392;
    public static int id7f0901ad = 2131296685;
    public static int id7f09027c = 2131296892;
    public static int id7f090089 = 2131296393;
    public static int id7f0901ae = 2131296686;
    public static int id7f09027d = 2131296893;
    public static int id7f09008a = 2131296394;
    public static int id7f0901af = 2131296687;
    public static int id7f09027e = 2131296894;
    public static int id7f090090 = 2131296400;
    public static int id7f0901b0 = 2131296688;
    public static int id7f09027f = 2131296895;
    public static int id7f090091 = 2131296401;
    public static int id7f0901b1 = 2131296689;
    public static int id7f090292 = 2131296914;
    public static int id7f09009e = 2131296414;
    public static int id7f0901b3 = 2131296691;
    public static int id7f090298 = 2131296920;
    public static int id7f09009f = 2131296415;
    public static int id7f0901c9 = 2131296713;
    public static int id7f0900a0 = 2131296416;
    public static int id7f0901cb = 2131296715;
    public static int id7f0900aa = 2131296426;
    public static int id7f0901d2 = 2131296722;

    /**
     * Holds 0x7F0902A0, login screen: username field.
     */
    public static int usernameField = 2131296928;
    /**
     * Holds 0x7F0902A1, login screen: info text; a long press opens App Details.
     */
    public static int infoText = 2131296929;
    /**
     * Holds 0x7F0902A2, login screen: password field.
     */
    public static int passwordField = 2131296930;
    /**
     * Holds 0x7F0902A3, login screen: login button.
     */
    public static int loginButton = 2131296931;
    /**
     * Holds 0x7F0902A4, login screen: footer text.
     */
    public static int footerText = 2131296932;
    /**
     * Holds 0x7F0902A5, map screen: map (locator) search bar, getSearchSuggestions.
     */
    public static int searchView = 2131296933;
    /**
     * Holds 0x7F0902A6, map screen: Google search bar, getSearchBar.
     */
    public static int menuSearchView = 2131296934;
    /**
     * Holds 0x7F0902A7, map screen: container MapActivity shows MapFragment in.
     */
    public static int mapContainer = 2131296935;
    /**
     * Holds 0x7F0902A8, search bar menu item: clear text and map.
     */
    public static int actionClear = 2131296936;
    /**
     * Holds 0x7F0902A9, search bar menu item: switch to Google search.
     */
    public static int actionGoogleSearch = 2131296937;
    /**
     * Holds 0x7F0902AA, search bar menu item: switch to map search.
     */
    public static int actionMapSearch = 2131296938;
    /**
     * Holds 0x7F0902AB, SearchFragment: id input.
     */
    public static int search_input = 2131296939;
    /**
     * Holds 0x7F0902AC, SearchFragment: title.
     */
    public static int search_title = 2131296940;
    /**
     * Holds 0x7F0902AD, SearchFragment: search button.
     */
    public static int search_button = 2131296941;
    /**
     * Holds 0x7F0902AE, SearchDialogFragment: id input.
     */
    public static int searchField = 2131296942;
    /**
     * Holds 0x7F0902AF, SearchDialogFragment: search button.
     */
    public static int buttonSearch = 2131296943;
    /**
     * Holds 0x7F0902B0, building details: route button.
     */
    public static int buttonRoute = 2131296944;
    /**
     * Holds 0x7F0902B1, building and equipment details: close button.
     */
    public static int buttonClose = 2131296945;
    /**
     * Holds 0x7F0902B2, building details: route in maps button.
     */
    public static int buttonRouteGmaps = 2131296946;
    /**
     * Holds 0x7F0902B3, building details: RJID.
     */
    public static int buildingRjid = 2131296947;
    /**
     * Holds 0x7F0902B4, building details: building number.
     */
    public static int buildingNo = 2131296948;
    /**
     * Holds 0x7F0902B5, building details: name.
     */
    public static int buildingName = 2131296949;
    /**
     * Holds 0x7F0902B6, building details: category.
     */
    public static int buildingCategory = 2131296950;
    /**
     * Holds 0x7F0902B7, building details: floors.
     */
    public static int buildingFloors = 2131296951;
    /**
     * Holds 0x7F0902B8, building details: road.
     */
    public static int buildingRoad = 2131296952;
    /**
     * Holds 0x7F0902B9, building details: locality.
     */
    public static int buildingLocality = 2131296953;
    /**
     * Holds 0x7F0902BA, building details: city.
     */
    public static int buildingCity = 2131296954;
    /**
     * Holds 0x7F0902BB, building details: state.
     */
    public static int buildingState = 2131296955;
    /**
     * Holds 0x7F0902BC, building details: pincode.
     */
    public static int buildingPincode = 2131296956;
    /**
     * Holds 0x7F0902BD, equipment details: shown when there is no equipment.
     */
    public static int emptyView = 2131296957;
    /**
     * Holds 0x7F0902BE, equipment details: title.
     */
    public static int detailsTitle = 2131296958;
    /**
     * Holds 0x7F0902BF, equipment details: path button.
     */
    public static int buttonPath = 2131296959;
    /**
     * Holds 0x7F0902C0, equipment details: list of equipment cards.
     */
    public static int recyclerView = 2131296960;
    /**
     * Holds 0x7F0902C1, site details: site NE id.
     */
    public static int site_network_entity_id = 2131296961;
    /**
     * Holds 0x7F0902C2, site details: structure name.
     */
    public static int structure_name = 2131296962;
    /**
     * Holds 0x7F0902C3, site details: structure type.
     */
    public static int structure_type = 2131296963;
    /**
     * Holds 0x7F0902C4, site details: latitude.
     */
    public static int latitude = 2131296964;
    /**
     * Holds 0x7F0902C5, site details: longitude.
     */
    public static int longitude = 2131296965;
    /**
     * Holds 0x7F0902C6, site details: serving structure.
     */
    public static int serving_structure = 2131296966;
    /**
     * Holds 0x7F0902C7, site details: serving equipment.
     */
    public static int serving_equipment = 2131296967;
    /**
     * Holds 0x7F0902C8, site details: category.
     */
    public static int category_name = 2131296968;
    /**
     * Holds 0x7F0902C9, site details: equipment type.
     */
    public static int type_name = 2131296969;
    /**
     * Holds 0x7F0902CA, site details: site type.
     */
    public static int site_type = 2131296970;
    /**
     * Holds 0x7F0902CB, site details: district.
     */
    public static int district_name = 2131296971;
    /**
     * Holds 0x7F0902CC, site details: city.
     */
    public static int city_name = 2131296972;
    /**
     * Holds 0x7F0902CD, site details: city code.
     */
    public static int city_code = 2131296973;
    /**
     * Holds 0x7F0902CE, site details: address.
     */
    public static int site_address = 2131296974;
    /**
     * Holds 0x7F0902CF, site details: pincode.
     */
    public static int pincode = 2131296975;
    /**
     * Holds 0x7F0902D0, site details: model type.
     */
    public static int model_type = 2131296976;
    /**
     * Holds 0x7F0902D1, site details: owner.
     */
    public static int site_owner = 2131296977;
    /**
     * Holds 0x7F0902D2, site details: state.
     */
    public static int state_name = 2131296978;
    /**
     * Holds 0x7F0902D3, site details: state code.
     */
    public static int state_code = 2131296979;
    /**
     * Holds 0x7F0902D4, site details: TRAI circle.
     */
    public static int trai_circle_name = 2131296980;
    /**
     * Holds 0x7F0902D5, site details: SAP id.
     */
    public static int sap_id = 2131296981;
    /**
     * Holds 0x7F0902D6, site details: equipment NE id.
     */
    public static int equipment_network_entity_id = 2131296982;
    /**
     * Holds 0x7F0902D7, site details: equipment name.
     */
    public static int equipment_name = 2131296983;
    /**
     * Holds 0x7F0902D8, site details: equipment reference name.
     */
    public static int equipment_ref_name = 2131296984;
    /**
     * Holds 0x7F0902D9, site details: equipment latitude.
     */
    public static int equipment_latitude = 2131296985;
    /**
     * Holds 0x7F0902DA, site details: equipment longitude.
     */
    public static int equipment_longitude = 2131296986;
    /**
     * Holds 0x7F0902DB, site details: close button.
     */
    public static int close_button = 2131296987;
    /**
     * Holds 0x7F0902DC, basemap popup: streets.
     */
    public static int firstOption = 2131296988;
    /**
     * Holds 0x7F0902DD, basemap popup: satellite.
     */
    public static int secondOption = 2131296989;
    /**
     * Holds 0x7F0902DE, basemap popup: default map.
     */
    public static int thirdOption = 2131296990;
    /**
     * Holds 0x7F0902DF, FSA attributes: close button.
     */
    public static int buttonCloseAttributes = 2131296991;
    /**
     * Holds 0x7F0902E0, FSA attributes: FSA id.
     */
    public static int fsaId = 2131296992;
    /**
     * Holds 0x7F0902E1, FSA attributes: state.
     */
    public static int state = 2131296993;
    /**
     * Holds 0x7F0902E2, FSA attributes: city.
     */
    public static int city = 2131296994;
    /**
     * Holds 0x7F0902E3, FSA attributes: consumer count.
     */
    public static int consumerCount = 2131296995;
    /**
     * Holds 0x7F0902E4, FSA attributes: circle.
     */
    public static int circle = 2131296996;
    /**
     * Holds 0x7F0902E5, FSA attributes: OLT facility id.
     */
    public static int oltFacilityId = 2131296997;
    /**
     * Holds 0x7F0902E6, FSA attributes: facility status.
     */
    public static int facilityStatus = 2131296998;
    /**
     * Holds 0x7F0902E7, FSA attributes: SAP id.
     */
    public static int sapId = 2131296999;
    /**
     * Holds 0x7F0902E8, equipment card: error text.
     */
    public static int errorText = 2131297000;
    /**
     * Holds 0x7F0902E9, equipment card: type.
     */
    public static int typeText = 2131297001;
    /**
     * Holds 0x7F0902EA, equipment card: navigate button.
     */
    public static int navigateButton = 2131297002;
    /**
     * Holds 0x7F0902EB, equipment card: RFS-by row.
     */
    public static int rfsByRow = 2131297003;
    /**
     * Holds 0x7F0902EC, equipment card: status row.
     */
    public static int statusRow = 2131297004;
    /**
     * Holds 0x7F0902ED, equipment card: customers row.
     */
    public static int customersRow = 2131297005;
    /**
     * Holds 0x7F0902EE, equipment card: extra header row.
     */
    public static int extraHeaderRow = 2131297006;
    /**
     * Holds 0x7F0902EF, equipment card: RFS by.
     */
    public static int rfsByText = 2131297007;
    /**
     * Holds 0x7F0902F0, equipment card: status.
     */
    public static int statusText = 2131297008;
    /**
     * Holds 0x7F0902F1, equipment card: customers.
     */
    public static int customersText = 2131297009;
    /**
     * Holds 0x7F0902F2, equipment card: extra header.
     */
    public static int extraHeaderText = 2131297010;
    /**
     * Holds 0x7F0902F3, equipment card: content, hidden on error.
     */
    public static int contentView = 2131297011;
    /**
     * Holds 0x7F0902F4, equipment card: NE id.
     */
    public static int neIdText = 2131297012;
    /**
     * Holds 0x7F0902F5, equipment card: structure name.
     */
    public static int structureNameText = 2131297013;
    /**
     * Holds 0x7F0902F6, equipment card: parent structure.
     */
    public static int parentStructureText = 2131297014;
    /**
     * Holds 0x7F0902F7, equipment card: RJID.
     */
    public static int rjIdText = 2131297015;
    /**
     * Holds 0x7F0902F8, equipment card: building number.
     */
    public static int buildingNumberText = 2131297016;
    /**
     * Holds 0x7F0902F9, equipment card: building name.
     */
    public static int buildingNameText = 2131297017;
    /**
     * Holds 0x7F0902FA, equipment card: address.
     */
    public static int addressText = 2131297018;
    /**
     * Holds 0x7F0902FB, equipment card: pincode.
     */
    public static int pinCodeText = 2131297019;
    /**
     * Holds 0x7F0902FC, equipment card: latitude.
     */
    public static int latitudeText = 2131297020;
    /**
     * Holds 0x7F0902FD, equipment card: longitude.
     */
    public static int longitudeText = 2131297021;
    /**
     * Holds 0x7F0902FE, equipment card: card row.
     */
    public static int cardRow = 2131297022;
    /**
     * Holds 0x7F0902FF, equipment card: port row.
     */
    public static int portRow = 2131297023;
    /**
     * Holds 0x7F090300, equipment card: secondary row.
     */
    public static int secondaryRow = 2131297024;
    /**
     * Holds 0x7F090301, equipment card: FSA row.
     */
    public static int fsaRow = 2131297025;
    /**
     * Holds 0x7F090302, equipment card: card.
     */
    public static int cardText = 2131297026;
    /**
     * Holds 0x7F090303, equipment card: port.
     */
    public static int portText = 2131297027;
    /**
     * Holds 0x7F090304, equipment card: secondary.
     */
    public static int secondaryText = 2131297028;
    /**
     * Holds 0x7F090305, equipment card: FSA.
     */
    public static int fsaText = 2131297029;
    /**
     * Holds 0x7F090306, trace list item: equipment id.
     */
    public static int equipmentIdText = 2131297030;
    /**
     * Holds 0x7F090307, trace list item: floor.
     */
    public static int floorText = 2131297031;
    /**
     * Holds 0x7F090308, trace list item: type icon.
     */
    public static int equipmentIcon = 2131297032;
    /**
     * Holds 0x7F090309, trace list item: type.
     */
    public static int equipmentTypeText = 2131297033;
    /**
     * Holds 0x7F09030A, trace list item: retry button.
     */
    public static int retryButton = 2131297034;
    /**
     * Holds 0x7F09030B, FSA list item: FSA id.
     */
    public static int fsaIdText = 2131297035;
    /**
     * Holds 0x7F09030C, FSA list item: state.
     */
    public static int fsaStateText = 2131297036;
    /**
     * Holds 0x7F09030D, FSA list item: icon.
     */
    public static int fsaIcon = 2131297037;
    /**
     * Holds 0x7F09030E, SAP list item: SAP id.
     */
    public static int sapIdText = 2131297038;
    /**
     * Holds 0x7F09030F, SAP list item: entity id.
     */
    public static int entityIdText = 2131297039;
    /**
     * Holds 0x7F090310, SAP list item: icon.
     */
    public static int sapIcon = 2131297040;
    /**
     * Holds 0x7F090311, snapping list: the list.
     */
    public static int snappingRecyclerView = 2131297041;
    /**
     * Holds 0x7F090312, legend: panel shown and hidden by the toggle.
     */
    public static int legendPanel = 2131297042;
    /**
     * Holds 0x7F090313, legend: layer opacity.
     */
    public static int opacitySeekBar = 2131297043;
    /**
     * Holds 0x7F090314, legend: loading text.
     */
    public static int loadingText = 2131297044;
    /**
     * Holds 0x7F090315, legend: list of sublayers.
     */
    public static int legendList = 2131297045;
    /**
     * Holds 0x7F090316, legend: reload after an error.
     */
    public static int reloadButton = 2131297046;
    /**
     * Holds 0x7F090317, legend: show/hide button.
     */
    public static int legendToggleButton = 2131297047;
    /**
     * Holds 0x7F090318, legend item: row.
     */
    public static int legendRow = 2131297048;
    /**
     * Holds 0x7F090319, legend item: sublayer name.
     */
    public static int legendLabel = 2131297049;
    /**
     * Holds 0x7F09031A, legend item: visibility icon.
     */
    public static int legendIcon = 2131297050;
    /**
     * Holds 0x7F09006B, the same id as zoomButton: map button: basemap popup.
     */
    public static int basemapButton = 2131296363;
    /**
     * Holds 0x7F0900E6, the same id as locateButton: map button: equipment id search dialog.
     */
    public static int searchButton = 2131296486;
    /**
     * Holds 0x7F0900F1, the same id as clearButton: map button: FSA/SAP search menu.
     */
    public static int searchMenuButton = 2131296497;
}
