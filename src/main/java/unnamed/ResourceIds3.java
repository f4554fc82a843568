/*
 * Holds fixed tables of integer attribute identifiers, one int array per letter group, plus named
 * int constants that give positions inside those arrays. A constant is read against the array
 * whose letters it carries: attrsDD[attrsDD_index10] yields 16843692. Each constant's value equals
 * the number after _index and lies inside its array's bounds. Every non-empty array is in strictly
 * ascending order. The class declares no methods, and all values are set by static initializers.
 */
package unnamed;

/**
 * Final and holding only static members, the class is used through its fields alone. The int index
 * constants are compile-time constants, so Java copies their values into any class that reads
 * them, and a changed value takes effect there only after that class is recompiled.
 */
public final class ResourceIds3 {
   // Index constants: each names the attribute array it indexes and the position within it.
   public static final int attrsF_index1 = 1;
   /**
    * attrsM holds 127 entries, so 126 is its last valid position. Only 0, 1, 86 and 116 through
    * 126 get constants here; for example, attrsM_index125 selects 2130970194.
    */
   public static final int attrsM_index125 = 125;
   public static final int attrsV_index16 = 16;
   public static final int attrsDD_index1 = 1;
   public static final int attrsG_index0 = 0;
   public static final int attrsM_index126 = 126;
   public static final int attrsV_index17 = 17;
   public static final int attrsDD_index2 = 2;
   public static final int attrsG_index1 = 1;
   public static final int attrsN_index0 = 0;
   public static final int attrsV_index18 = 18;
   public static final int attrsDD_index3 = 3;
   public static final int attrsG_index2 = 2;
   public static final int attrsO_index0 = 0;
   public static final int attrsV_index19 = 19;
   public static final int attrsDD_index4 = 4;
   public static final int attrsG_index3 = 3;
   public static final int attrsO_index1 = 1;
   public static final int attrsV_index20 = 20;
   public static final int attrsDD_index5 = 5;
   public static final int attrsG_index4 = 4;
   public static final int attrsO_index2 = 2;
   public static final int attrsV_index21 = 21;
   /**
    * The attrsDD constants jump from 5 to 10. Positions 6 through 9 of attrsDD hold 16843105 to
    * 16843108 but have no named index.
    */
   public static final int attrsDD_index10 = 10;
   public static final int attrsG_index5 = 5;
   public static final int attrsO_index3 = 3;
   public static final int attrsV_index22 = 22;
   public static final int attrsDD_index11 = 11;
   public static final int attrsG_index6 = 6;
   public static final int attrsP_index0 = 0;
   /**
    * attrsW constants cover only positions 1, 5, 7 and 8 of its nine entries, and
    * attrsW[attrsW_index8] is its last value, 2130969905.
    */
   public static final int attrsW_index1 = 1;
   public static final int attrsDD_index12 = 12;
   public static final int attrsG_index7 = 7;
   public static final int attrsP_index1 = 1;
   public static final int attrsW_index5 = 5;
   public static final int attrsDD_index13 = 13;
   public static final int attrsI_index1 = 1;
   public static final int attrsP_index2 = 2;
   public static final int attrsW_index7 = 7;
   public static final int attrsDD_index14 = 14;
   public static final int attrsI_index2 = 2;
   public static final int attrsP_index3 = 3;
   public static final int attrsW_index8 = 8;
   public static final int attrsDD_index15 = 15;
   public static final int attrsI_index3 = 3;
   public static final int attrsQ_index0 = 0;
   public static final int attrsX_index0 = 0;
   /**
    * attrsEE constants skip position 1, so attrsEE[1] (16843072) has no name, while 0 and 2
    * through 29 cover the rest of its 30 entries.
    */
   public static final int attrsEE_index0 = 0;
   public static final int attrsJ_index0 = 0;
   public static final int attrsQ_index1 = 1;
   public static final int attrsX_index2 = 2;
   public static final int attrsEE_index2 = 2;
   public static final int attrsJ_index1 = 1;
   public static final int attrsQ_index2 = 2;
   /**
    * attrsY has a single entry, so 0 is its only valid position.
    */
   public static final int attrsY_index0 = 0;
   public static final int attrsEE_index3 = 3;
   public static final int attrsJ_index2 = 2;
   public static final int attrsQ_index3 = 3;
   public static final int attrsZ_index1 = 1;
   public static final int attrsEE_index4 = 4;
   public static final int attrsJ_index3 = 3;
   public static final int attrsQ_index4 = 4;
   public static final int attrsAA_index1 = 1;
   public static final int attrsEE_index5 = 5;
   public static final int attrsK_index0 = 0;
   public static final int attrsQ_index5 = 5;
   public static final int attrsAA_index2 = 2;
   public static final int attrsEE_index6 = 6;
   public static final int attrsK_index1 = 1;
   public static final int attrsQ_index6 = 6;
   public static final int attrsAA_index5 = 5;
   public static final int attrsEE_index7 = 7;
   public static final int attrsK_index2 = 2;
   public static final int attrsQ_index7 = 7;
   public static final int attrsAA_index6 = 6;
   public static final int attrsEE_index8 = 8;
   public static final int attrsK_index3 = 3;
   public static final int attrsR_index0 = 0;
   public static final int attrsAA_index10 = 10;
   public static final int attrsEE_index9 = 9;
   public static final int attrsK_index4 = 4;
   public static final int attrsR_index1 = 1;
   public static final int attrsAA_index11 = 11;
   public static final int attrsEE_index10 = 10;
   public static final int attrsK_index5 = 5;
   public static final int attrsR_index2 = 2;
   public static final int attrsAA_index12 = 12;
   public static final int attrsEE_index11 = 11;
   public static final int attrsK_index6 = 6;
   public static final int attrsR_index3 = 3;
   public static final int attrsAA_index13 = 13;
   public static final int attrsEE_index12 = 12;
   /**
    * attrsL constants run 1 to 15 and then 18 to 19, so positions 0, 16, 17, 20 and 21 of its 22
    * entries are unnamed.
    */
   public static final int attrsL_index1 = 1;
   public static final int attrsR_index4 = 4;
   public static final int attrsAA_index16 = 16;
   public static final int attrsEE_index13 = 13;
   public static final int attrsL_index2 = 2;
   public static final int attrsR_index5 = 5;
   public static final int attrsAA_index17 = 17;
   public static final int attrsEE_index14 = 14;
   public static final int attrsL_index3 = 3;
   public static final int attrsR_index6 = 6;
   public static final int attrsAA_index18 = 18;
   public static final int attrsEE_index15 = 15;
   /**
    * attrsA has 29 entries, and its constants name 0 to 3, 7, 9, 10, 12 to 15, 17, 20, 22 and 25
    * to 28. attrsA_index28 selects the last value, 2130970074.
    */
   public static final int attrsA_index0 = 0;
   public static final int attrsL_index4 = 4;
   public static final int attrsR_index7 = 7;
   public static final int attrsAA_index19 = 19;
   public static final int attrsEE_index16 = 16;
   public static final int attrsA_index1 = 1;
   public static final int attrsL_index5 = 5;
   public static final int attrsR_index8 = 8;
   public static final int attrsAA_index20 = 20;
   public static final int attrsEE_index17 = 17;
   public static final int attrsA_index2 = 2;
   public static final int attrsL_index6 = 6;
   public static final int attrsS_index0 = 0;
   public static final int attrsAA_index21 = 21;
   public static final int attrsEE_index18 = 18;
   public static final int attrsA_index3 = 3;
   public static final int attrsL_index7 = 7;
   public static final int attrsS_index1 = 1;
   public static final int attrsAA_index23 = 23;
   public static final int attrsEE_index19 = 19;
   public static final int attrsA_index7 = 7;
   public static final int attrsL_index8 = 8;
   public static final int attrsT_index0 = 0;
   public static final int attrsAA_index24 = 24;
   public static final int attrsEE_index20 = 20;
   public static final int attrsA_index9 = 9;
   public static final int attrsL_index9 = 9;
   public static final int attrsT_index1 = 1;
   public static final int attrsAA_index26 = 26;
   public static final int attrsEE_index21 = 21;
   public static final int attrsA_index10 = 10;
   public static final int attrsL_index10 = 10;
   /**
    * attrsU constants start at 2, leaving positions 0 and 1 (16842766 and 16842960) unnamed, and
    * attrsU_index5 reaches the last of its six entries.
    */
   public static final int attrsU_index2 = 2;
   public static final int attrsBB_index0 = 0;
   public static final int attrsEE_index22 = 22;
   public static final int attrsA_index12 = 12;
   public static final int attrsL_index11 = 11;
   public static final int attrsU_index3 = 3;
   public static final int attrsBB_index1 = 1;
   public static final int attrsEE_index23 = 23;
   public static final int attrsA_index13 = 13;
   public static final int attrsL_index12 = 12;
   public static final int attrsU_index4 = 4;
   public static final int attrsBB_index2 = 2;
   public static final int attrsEE_index24 = 24;
   public static final int attrsA_index14 = 14;
   public static final int attrsL_index13 = 13;
   public static final int attrsU_index5 = 5;
   public static final int attrsBB_index3 = 3;
   public static final int attrsEE_index25 = 25;
   public static final int attrsA_index15 = 15;
   public static final int attrsL_index14 = 14;
   /**
    * attrsV gets a constant for each of its 23 positions, 0 through 22, with 16 through 22
    * declared at the top of the class.
    */
   public static final int attrsV_index0 = 0;
   public static final int attrsBB_index4 = 4;
   public static final int attrsEE_index26 = 26;
   public static final int attrsA_index17 = 17;
   public static final int attrsL_index15 = 15;
   public static final int attrsV_index1 = 1;
   public static final int attrsCC_index0 = 0;
   public static final int attrsEE_index27 = 27;
   public static final int attrsA_index20 = 20;
   public static final int attrsL_index18 = 18;
   public static final int attrsV_index2 = 2;
   public static final int attrsCC_index1 = 1;
   public static final int attrsEE_index28 = 28;
   public static final int attrsA_index22 = 22;
   public static final int attrsL_index19 = 19;
   public static final int attrsV_index3 = 3;
   public static final int attrsCC_index2 = 2;
   public static final int attrsEE_index29 = 29;
   public static final int attrsA_index25 = 25;
   public static final int attrsM_index0 = 0;
   public static final int attrsV_index4 = 4;
   public static final int attrsCC_index3 = 3;
   public static final int attrsFF_index0 = 0;
   public static final int attrsA_index26 = 26;
   public static final int attrsM_index1 = 1;
   public static final int attrsV_index5 = 5;
   public static final int attrsCC_index4 = 4;
   public static final int attrsFF_index4 = 4;
   public static final int attrsA_index27 = 27;
   /**
    * The attrsM constants jump from 1 to 86 and then to 116. attrsM_index86 selects 2130969718 and
    * attrsM_index116 selects 2130970170.
    */
   public static final int attrsM_index86 = 86;
   public static final int attrsV_index6 = 6;
   public static final int attrsCC_index5 = 5;
   public static final int attrsGG_index0 = 0;
   public static final int attrsA_index28 = 28;
   public static final int attrsM_index116 = 116;
   public static final int attrsV_index7 = 7;
   public static final int attrsCC_index6 = 6;
   public static final int attrsGG_index1 = 1;
   public static final int attrsB_index0 = 0;
   public static final int attrsM_index117 = 117;
   public static final int attrsV_index8 = 8;
   public static final int attrsCC_index7 = 7;
   public static final int attrsGG_index2 = 2;
   public static final int attrsC_index0 = 0;
   public static final int attrsM_index118 = 118;
   public static final int attrsV_index9 = 9;
   public static final int attrsCC_index8 = 8;
   public static final int attrsHH_index0 = 0;
   public static final int attrsE_index0 = 0;
   public static final int attrsM_index119 = 119;
   public static final int attrsV_index10 = 10;
   public static final int attrsCC_index9 = 9;
   public static final int attrsHH_index1 = 1;
   public static final int attrsE_index2 = 2;
   public static final int attrsM_index120 = 120;
   public static final int attrsV_index11 = 11;
   public static final int attrsCC_index10 = 10;
   public static final int attrsHH_index2 = 2;
   public static final int attrsE_index3 = 3;
   public static final int attrsM_index121 = 121;
   public static final int attrsV_index12 = 12;
   public static final int attrsCC_index11 = 11;
   public static final int attrsE_index4 = 4;
   public static final int attrsM_index122 = 122;
   public static final int attrsV_index13 = 13;
   public static final int attrsCC_index12 = 12;
   public static final int attrsE_index5 = 5;
   public static final int attrsM_index123 = 123;
   public static final int attrsV_index14 = 14;
   public static final int attrsCC_index13 = 13;
   public static final int attrsF_index0 = 0;
   public static final int attrsM_index124 = 124;
   public static final int attrsV_index15 = 15;
   public static final int attrsDD_index0 = 0;
   /**
    * Positions matter here, as in every array below: inserting, removing or reordering a value
    * shifts what each attrsA_index constant selects. attrsA[3] through attrsA[8] hold the same six
    * values as attrsEE[5] through attrsEE[10].
    */
   public static final int[] attrsA = new int[]{
      2130968731, 2130968738, 2130968739, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969107, 2130969131, 2130969132, 2130969177, 2130969331, 2130969339, 2130969345, 2130969346, 2130969358, 2130969405, 2130969433,
      2130969560, 2130969691, 2130969754, 2130969763, 2130969764, 2130969911, 2130969915, 2130970060, 2130970074
   };
   /**
    * attrsB's only value, 16842931, is also attrsS[0].
    */
   public static final int[] attrsB = new int[]{16842931};
   public static final int[] attrsC = new int[]{16843071};
   /**
    * attrsD and attrsH have length 0, so no position is valid and no index constant refers to
    * them. Reading any element throws ArrayIndexOutOfBoundsException.
    */
   public static final int[] attrsD = new int[0];
   /**
    * attrsE shares five values with attrsA but at other positions. For example, 2130969915 is
    * attrsE[4] but attrsA[26], so attrsE_index4 must not be applied to attrsA.
    */
   public static final int[] attrsE = new int[]{2130968731, 2130968738, 2130968943, 2130969331, 2130969915, 2130970074};
   public static final int[] attrsF = new int[]{2130969206, 2130969412};
   public static final int[] attrsG = new int[]{16842994, 2130968838, 2130968841, 2130969548, 2130969549, 2130969686, 2130969849, 2130969857};
   public static final int[] attrsH = new int[0];
   public static final int[] attrsI = new int[]{16843033, 2130969880, 2130970056, 2130970058};
   public static final int[] attrsJ = new int[]{16843074, 2130970046, 2130970047, 2130970048};
   public static final int[] attrsK = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
   /**
    * All four last values of attrsDD also appear here at different positions. For example,
    * 2130969290 sits at attrsL[16] and at attrsDD[12], so an index constant from one table does
    * not fit the other.
    */
   public static final int[] attrsL = new int[]{
      16842804, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130969149, 2130969150, 2130969151, 2130969152, 2130969154, 2130969155, 2130969156, 2130969157, 2130969181, 2130969245, 2130969290, 2130969299, 2130969459, 2130969541,
      2130969961, 2130970017
   };
   public static final int[] attrsM = new int[]{
      16842839,
      16842926,
      2130968583,
      2130968584,
      2130968585,
      2130968586,
      2130968587,
      2130968588,
      2130968589,
      2130968590,
      2130968591,
      2130968592,
      2130968593,
      2130968594,
      2130968595,
      2130968597,
      2130968598,
      2130968599,
      2130968600,
      2130968601,
      2130968602,
      2130968603,
      2130968604,
      2130968605,
      2130968606,
      2130968607,
      2130968608,
      2130968609,
      2130968610,
      2130968611,
      2130968612,
      2130968613,
      2130968614,
      2130968615,
      2130968620,
      2130968665,
      2130968666,
      2130968667,
      2130968668,
      2130968698,
      2130968809,
      2130968830,
      2130968831,
      2130968832,
      2130968833,
      2130968834,
      2130968843,
      2130968844,
      2130968875,
      2130968886,
      2130968956,
      2130968957,
      2130968958,
      2130968960,
      2130968961,
      2130968962,
      2130968963,
      2130968988,
      2130968990,
      2130969012,
      2130969045,
      2130969127,
      2130969128,
      2130969129,
      2130969134,
      2130969139,
      2130969161,
      2130969162,
      2130969166,
      2130969167,
      2130969168,
      2130969345,
      2130969373,
      2130969544,
      2130969545,
      2130969546,
      2130969547,
      2130969550,
      2130969551,
      2130969552,
      2130969553,
      2130969554,
      2130969555,
      2130969556,
      2130969557,
      2130969558,
      2130969718,
      2130969720,
      2130969721,
      2130969753,
      2130969755,
      2130969773,
      2130969778,
      2130969779,
      2130969780,
      2130969816,
      2130969819,
      2130969820,
      2130969821,
      2130969867,
      2130969868,
      2130969923,
      2130969984,
      2130969986,
      2130969987,
      2130969988,
      2130969990,
      2130969991,
      2130969992,
      2130969993,
      2130970005,
      2130970006,
      2130970077,
      2130970078,
      2130970080,
      2130970081,
      2130970170,
      2130970186,
      2130970187,
      2130970188,
      2130970189,
      2130970190,
      2130970191,
      2130970192,
      2130970193,
      2130970194,
      2130970195
   };
   public static final int[] attrsN = new int[]{2130968670};
   public static final int[] attrsO = new int[]{16843016, 2130968872, 2130968873, 2130968874};
   public static final int[] attrsP = new int[]{16843015, 2130968835, 2130968845, 2130968846};
   public static final int[] attrsQ = new int[]{2130968688, 2130968689, 2130968762, 2130968955, 2130969153, 2130969305, 2130969866, 2130970028};
   public static final int[] attrsR = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969132, 2130969137, 2130969622, 2130969845};
   public static final int[] attrsS = new int[]{16842931, 16842996, 16842997, 16843137};
   public static final int[] attrsT = new int[]{16843436, 16843437};
   public static final int[] attrsU = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
   /**
    * attrsV[1], attrsV[2], attrsV[4], attrsV[5] and attrsV[6] equal attrsU[0] through attrsU[4].
    * attrsU[5], 16843232, has no match here, since attrsV[7] is 16843233.
    */
   public static final int[] attrsV = new int[]{
      16842754,
      16842766,
      16842960,
      16843014,
      16843156,
      16843230,
      16843231,
      16843233,
      16843234,
      16843235,
      16843236,
      16843237,
      16843375,
      2130968596,
      2130968616,
      2130968618,
      2130968673,
      2130969029,
      2130969364,
      2130969365,
      2130969699,
      2130969843,
      2130970083
   };
   public static final int[] attrsW = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969759, 2130969905};
   public static final int[] attrsX = new int[]{16843126, 16843465, 2130969708};
   public static final int[] attrsY = new int[]{2130969891};
   public static final int[] attrsZ = new int[]{2130969710, 2130969716};
   /**
    * attrsAA has 27 entries, and attrsAA_index26 selects the last, 2130970176. The constants skip
    * positions 0, 3, 4, 7 to 9, 14, 15, 22 and 25.
    */
   public static final int[] attrsAA = new int[]{
      16842804,
      16842970,
      16843039,
      16843087,
      16843088,
      16843296,
      16843364,
      2130968680,
      2130968681,
      2130968700,
      2130968936,
      2130969017,
      2130969120,
      2130969319,
      2130969330,
      2130969338,
      2130969368,
      2130969462,
      2130969770,
      2130969771,
      2130969813,
      2130969814,
      2130969815,
      2130969910,
      2130969919,
      2130970151,
      2130970176
   };
   public static final int[] attrsBB = new int[]{16842930, 16843126, 16843131, 16843362, 2130969754};
   public static final int[] attrsCC = new int[]{
      16843044, 16843045, 16843074, 2130969848, 2130969873, 2130969921, 2130969922, 2130969924, 2130970037, 2130970038, 2130970039, 2130970090, 2130970100, 2130970101
   };
   public static final int[] attrsDD = new int[]{
      16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969290, 2130969299, 2130969961, 2130970017
   };
   /**
    * Besides attrsA[3] to attrsA[8], attrsEE shares 2130969560, 2130969754, 2130969911 and
    * 2130970060 with attrsA; 2130969754 is also the last value of attrsBB.
    */
   public static final int[] attrsEE = new int[]{
      16842927,
      16843072,
      2130968836,
      2130968944,
      2130968945,
      2130969030,
      2130969031,
      2130969032,
      2130969033,
      2130969034,
      2130969035,
      2130969560,
      2130969562,
      2130969615,
      2130969623,
      2130969688,
      2130969689,
      2130969754,
      2130969911,
      2130969913,
      2130969914,
      2130970060,
      2130970064,
      2130970065,
      2130970066,
      2130970067,
      2130970068,
      2130970069,
      2130970071,
      2130970072
   };
   public static final int[] attrsFF = new int[]{16842752, 16842970, 2130969712, 2130969715, 2130970027};
   public static final int[] attrsGG = new int[]{16842964, 2130968740, 2130968741};
   /**
    * attrsHH overlaps other tables: 16842994 is attrsHH[1] and attrsG[0], and 16842960 is
    * attrsHH[0], attrsU[1] and attrsV[2].
    */
   public static final int[] attrsHH = new int[]{16842960, 16842994, 16842995};
}
