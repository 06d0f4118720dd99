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

}
