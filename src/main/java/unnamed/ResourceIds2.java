/*
 * Holds two kinds of static lookup data: named int index constants, each equal to the number at
 * the end of its name, and int arrays of attribute ids that, per the class comment, those indices
 * point into. Every read is plain array indexing, so an index only has meaning against the array
 * it was laid out for. A stale index either returns a neighbouring id or throws
 * ArrayIndexOutOfBoundsException. Each non-empty array is in ascending numeric order, so adding or
 * removing an id shifts every later position. Below, "lower-range" means ids near 16.8 million and
 * "higher-range" means ids above 2.13 billion.
 */
package unnamed;

/**
 * Attribute indices and the attribute id arrays they index into.
 */
public final class ResourceIds2 {
    /**
     * Each index constant is a static final int set from a literal, so Java treats it as a
     * compile-time constant and copies its value into every class that reads it. Changing a value
     * here without recompiling those classes leaves them with the old number. The name ends in the
     * value itself, so GROUP_1_INDEX_31 is 31. The declarations interleave groups, and that order
     * changes no value.
     */
    public static final int GROUP_1_INDEX_31 = 31;
    /**
     * GROUP_1_INDEX_102 and GROUP_2_INDEX_102 both hold 102. Both are plain ints, so using one
     * group's constant where another group's is expected compiles and runs unchecked, and reads
     * whatever sits at position 102 of the array used.
     */
    public static final int GROUP_1_INDEX_102 = 102;
    /**
     * Group 2 has constants for 0 to 6, 14 to 19, 22, and 25 to 27, then every value from 34
     * through 114. Positions such as 7 to 13, 20, 21 and 28 to 33 have no named constant in this
     * group.
     */
    public static final int GROUP_2_INDEX_50 = 50;
    public static final int GROUP_2_INDEX_102 = 102;
    /**
     * Group 3 covers 0 to 8, 13 to 26, 28 to 34, 54 to 60, 64 to 83, 85, 87 to 92, 94 to 98 and
     * 100 to 107. Its highest value is 107, so the array it is used with must hold at least 108
     * entries for GROUP_3_INDEX_107 to be in range.
     */
    public static final int GROUP_3_INDEX_66 = 66;
    /**
     * Group 5 has no gaps. With GROUP_5_INDEX_0 and GROUP_5_INDEX_1 declared near the end of the
     * block, its constants run 0 through 10: eleven positions, all in range for any array of
     * eleven or more entries.
     */
    public static final int GROUP_5_INDEX_2 = 2;
    /**
     * Group 6 covers 0 to 13, 15 to 19, 22 to 34, 38 to 56, 60 to 62, 64 to 69 and 71. It skips
     * 14, 20, 21, 35 to 37, 57 to 59, 63 and 70. Its top value, 71, needs an array of at least 72
     * entries.
     */
    public static final int GROUP_6_INDEX_49 = 49;
    /**
     * Group 12 runs 0 through 4 without a gap. This is the only one of its five constants declared
     * here; GROUP_12_INDEX_0 to GROUP_12_INDEX_3 close the index block, and where they are
     * declared has no effect on their values.
     */
    public static final int GROUP_12_INDEX_4 = 4;
    public static final int GROUP_1_INDEX_32 = 32;
    public static final int GROUP_1_INDEX_104 = 104;
    public static final int GROUP_2_INDEX_51 = 51;
    public static final int GROUP_2_INDEX_103 = 103;
    public static final int GROUP_3_INDEX_67 = 67;
    public static final int GROUP_5_INDEX_3 = 3;
    public static final int GROUP_6_INDEX_50 = 50;
    public static final int GROUP_1_INDEX_33 = 33;
    public static final int GROUP_1_INDEX_105 = 105;
    public static final int GROUP_2_INDEX_52 = 52;
    public static final int GROUP_2_INDEX_104 = 104;
    public static final int GROUP_3_INDEX_68 = 68;
    public static final int GROUP_5_INDEX_4 = 4;
    public static final int GROUP_6_INDEX_51 = 51;
    /**
     * Group 1 skips 34 at this point. Its constants run 0 to 8, 13 to 26, 28 to 33, 35, then 54 to
     * 102, 104 to 109, 111 to 114 and 116 to 123. The highest is 123, which needs an array of at
     * least 124 entries.
     */
    public static final int GROUP_1_INDEX_35 = 35;
    public static final int GROUP_1_INDEX_106 = 106;
    public static final int GROUP_2_INDEX_53 = 53;
    public static final int GROUP_2_INDEX_105 = 105;
    public static final int GROUP_3_INDEX_69 = 69;
    public static final int GROUP_5_INDEX_5 = 5;
    public static final int GROUP_6_INDEX_52 = 52;
    public static final int GROUP_1_INDEX_54 = 54;
    public static final int GROUP_1_INDEX_107 = 107;
    public static final int GROUP_2_INDEX_54 = 54;
    public static final int GROUP_2_INDEX_106 = 106;
    public static final int GROUP_3_INDEX_70 = 70;
    public static final int GROUP_5_INDEX_6 = 6;
    public static final int GROUP_6_INDEX_53 = 53;
    public static final int GROUP_1_INDEX_55 = 55;
    public static final int GROUP_1_INDEX_108 = 108;
    public static final int GROUP_2_INDEX_55 = 55;
    public static final int GROUP_2_INDEX_107 = 107;
    public static final int GROUP_3_INDEX_71 = 71;
    public static final int GROUP_5_INDEX_7 = 7;
    public static final int GROUP_6_INDEX_54 = 54;
    public static final int GROUP_1_INDEX_56 = 56;
    public static final int GROUP_1_INDEX_109 = 109;
    public static final int GROUP_2_INDEX_56 = 56;
    public static final int GROUP_2_INDEX_108 = 108;
    public static final int GROUP_3_INDEX_72 = 72;
    public static final int GROUP_5_INDEX_8 = 8;
    public static final int GROUP_6_INDEX_55 = 55;
    public static final int GROUP_1_INDEX_57 = 57;
    public static final int GROUP_1_INDEX_111 = 111;
    public static final int GROUP_2_INDEX_57 = 57;
    public static final int GROUP_2_INDEX_109 = 109;
    public static final int GROUP_3_INDEX_73 = 73;
    public static final int GROUP_5_INDEX_9 = 9;
    public static final int GROUP_6_INDEX_56 = 56;
    public static final int GROUP_1_INDEX_58 = 58;
    public static final int GROUP_1_INDEX_112 = 112;
    public static final int GROUP_2_INDEX_58 = 58;
    public static final int GROUP_2_INDEX_110 = 110;
    public static final int GROUP_3_INDEX_74 = 74;
    public static final int GROUP_5_INDEX_10 = 10;
    public static final int GROUP_6_INDEX_60 = 60;
    public static final int GROUP_1_INDEX_59 = 59;
    public static final int GROUP_1_INDEX_113 = 113;
    public static final int GROUP_2_INDEX_59 = 59;
    public static final int GROUP_2_INDEX_111 = 111;
    public static final int GROUP_3_INDEX_75 = 75;
    /**
     * GROUP_6_INDEX_0 is declared after GROUP_6_INDEX_61. Each field is an independent constant,
     * so reordering the declarations changes no value and no lookup.
     */
    public static final int GROUP_6_INDEX_0 = 0;
    public static final int GROUP_6_INDEX_61 = 61;
    public static final int GROUP_1_INDEX_60 = 60;
    public static final int GROUP_1_INDEX_114 = 114;
    public static final int GROUP_2_INDEX_60 = 60;
    public static final int GROUP_2_INDEX_112 = 112;
    public static final int GROUP_3_INDEX_76 = 76;
    public static final int GROUP_6_INDEX_1 = 1;
    public static final int GROUP_6_INDEX_62 = 62;
    public static final int GROUP_1_INDEX_61 = 61;
    public static final int GROUP_1_INDEX_116 = 116;
    public static final int GROUP_2_INDEX_61 = 61;
    public static final int GROUP_2_INDEX_113 = 113;
    public static final int GROUP_3_INDEX_77 = 77;
    public static final int GROUP_6_INDEX_2 = 2;
    public static final int GROUP_6_INDEX_64 = 64;
    public static final int GROUP_1_INDEX_62 = 62;
    public static final int GROUP_1_INDEX_117 = 117;
    public static final int GROUP_2_INDEX_62 = 62;
    public static final int GROUP_2_INDEX_114 = 114;
    public static final int GROUP_3_INDEX_78 = 78;
    public static final int GROUP_6_INDEX_3 = 3;
    public static final int GROUP_6_INDEX_65 = 65;
    public static final int GROUP_1_INDEX_63 = 63;
    public static final int GROUP_1_INDEX_118 = 118;
    public static final int GROUP_2_INDEX_63 = 63;
    public static final int GROUP_3_INDEX_0 = 0;
    public static final int GROUP_3_INDEX_79 = 79;
    public static final int GROUP_6_INDEX_4 = 4;
    public static final int GROUP_6_INDEX_66 = 66;
    public static final int GROUP_1_INDEX_64 = 64;
    public static final int GROUP_1_INDEX_119 = 119;
    public static final int GROUP_2_INDEX_64 = 64;
    public static final int GROUP_3_INDEX_1 = 1;
    public static final int GROUP_3_INDEX_80 = 80;
    public static final int GROUP_6_INDEX_5 = 5;
    public static final int GROUP_6_INDEX_67 = 67;
    public static final int GROUP_1_INDEX_65 = 65;
    public static final int GROUP_1_INDEX_120 = 120;
    public static final int GROUP_2_INDEX_65 = 65;
    public static final int GROUP_3_INDEX_2 = 2;
    public static final int GROUP_3_INDEX_81 = 81;
    public static final int GROUP_6_INDEX_6 = 6;
    public static final int GROUP_6_INDEX_68 = 68;
    public static final int GROUP_1_INDEX_66 = 66;
    public static final int GROUP_1_INDEX_121 = 121;
    public static final int GROUP_2_INDEX_66 = 66;
    public static final int GROUP_3_INDEX_3 = 3;
    public static final int GROUP_3_INDEX_82 = 82;
    public static final int GROUP_6_INDEX_7 = 7;
    public static final int GROUP_6_INDEX_69 = 69;
    public static final int GROUP_1_INDEX_67 = 67;
    public static final int GROUP_1_INDEX_122 = 122;
    public static final int GROUP_2_INDEX_67 = 67;
    public static final int GROUP_3_INDEX_4 = 4;
    public static final int GROUP_3_INDEX_83 = 83;
    public static final int GROUP_6_INDEX_8 = 8;
    public static final int GROUP_6_INDEX_71 = 71;
    public static final int GROUP_1_INDEX_68 = 68;
    public static final int GROUP_1_INDEX_123 = 123;
    public static final int GROUP_2_INDEX_68 = 68;
    public static final int GROUP_3_INDEX_5 = 5;
    public static final int GROUP_3_INDEX_85 = 85;
    public static final int GROUP_6_INDEX_9 = 9;
    /**
     * Group 7 runs 0 through 9 with no gap: ten constants whose highest, 9, is in range for any
     * array of ten or more entries.
     */
    public static final int GROUP_7_INDEX_0 = 0;
    public static final int GROUP_1_INDEX_69 = 69;
    public static final int GROUP_2_INDEX_0 = 0;
    public static final int GROUP_2_INDEX_69 = 69;
    public static final int GROUP_3_INDEX_6 = 6;
    public static final int GROUP_3_INDEX_87 = 87;
    public static final int GROUP_6_INDEX_10 = 10;
    public static final int GROUP_7_INDEX_1 = 1;
    public static final int GROUP_1_INDEX_70 = 70;
    public static final int GROUP_2_INDEX_1 = 1;
    public static final int GROUP_2_INDEX_70 = 70;
    public static final int GROUP_3_INDEX_7 = 7;
    public static final int GROUP_3_INDEX_88 = 88;
    public static final int GROUP_6_INDEX_11 = 11;
    public static final int GROUP_7_INDEX_2 = 2;
    public static final int GROUP_1_INDEX_71 = 71;
    public static final int GROUP_2_INDEX_2 = 2;
    public static final int GROUP_2_INDEX_71 = 71;
    public static final int GROUP_3_INDEX_8 = 8;
    public static final int GROUP_3_INDEX_89 = 89;
    public static final int GROUP_6_INDEX_12 = 12;
    public static final int GROUP_7_INDEX_3 = 3;
    public static final int GROUP_1_INDEX_72 = 72;
    public static final int GROUP_2_INDEX_3 = 3;
    public static final int GROUP_2_INDEX_72 = 72;
    public static final int GROUP_3_INDEX_13 = 13;
    public static final int GROUP_3_INDEX_90 = 90;
    public static final int GROUP_6_INDEX_13 = 13;
    public static final int GROUP_7_INDEX_4 = 4;
    public static final int GROUP_1_INDEX_73 = 73;
    public static final int GROUP_2_INDEX_4 = 4;
    public static final int GROUP_2_INDEX_73 = 73;
    public static final int GROUP_3_INDEX_14 = 14;
    public static final int GROUP_3_INDEX_91 = 91;
    public static final int GROUP_6_INDEX_15 = 15;
    public static final int GROUP_7_INDEX_5 = 5;
    public static final int GROUP_1_INDEX_74 = 74;
    public static final int GROUP_2_INDEX_5 = 5;
    public static final int GROUP_2_INDEX_74 = 74;
    public static final int GROUP_3_INDEX_15 = 15;
    public static final int GROUP_3_INDEX_92 = 92;
    public static final int GROUP_6_INDEX_16 = 16;
    public static final int GROUP_7_INDEX_6 = 6;
    public static final int GROUP_1_INDEX_75 = 75;
    public static final int GROUP_2_INDEX_6 = 6;
    public static final int GROUP_2_INDEX_75 = 75;
    public static final int GROUP_3_INDEX_16 = 16;
    public static final int GROUP_3_INDEX_94 = 94;
    public static final int GROUP_6_INDEX_17 = 17;
    public static final int GROUP_7_INDEX_7 = 7;
    /**
     * GROUP_1_INDEX_0 names the first position. Reading it from a zero-length array such as
     * ATTRIBUTE_SET_4 throws ArrayIndexOutOfBoundsException rather than yielding a default value.
     */
    public static final int GROUP_1_INDEX_0 = 0;
    public static final int GROUP_1_INDEX_76 = 76;
    public static final int GROUP_2_INDEX_14 = 14;
    public static final int GROUP_2_INDEX_76 = 76;
    public static final int GROUP_3_INDEX_17 = 17;
    public static final int GROUP_3_INDEX_95 = 95;
    public static final int GROUP_6_INDEX_18 = 18;
    public static final int GROUP_7_INDEX_8 = 8;
    public static final int GROUP_1_INDEX_1 = 1;
    public static final int GROUP_1_INDEX_77 = 77;
    public static final int GROUP_2_INDEX_15 = 15;
    public static final int GROUP_2_INDEX_77 = 77;
    public static final int GROUP_3_INDEX_18 = 18;
    public static final int GROUP_3_INDEX_96 = 96;
    public static final int GROUP_6_INDEX_19 = 19;
    public static final int GROUP_7_INDEX_9 = 9;
    public static final int GROUP_1_INDEX_2 = 2;
    public static final int GROUP_1_INDEX_78 = 78;
    public static final int GROUP_2_INDEX_16 = 16;
    public static final int GROUP_2_INDEX_78 = 78;
    public static final int GROUP_3_INDEX_19 = 19;
    public static final int GROUP_3_INDEX_97 = 97;
    public static final int GROUP_6_INDEX_22 = 22;
    /**
     * Group 8 has only 0 and 1, the first two positions of whatever array it is used with.
     */
    public static final int GROUP_8_INDEX_0 = 0;
    public static final int GROUP_1_INDEX_3 = 3;
    public static final int GROUP_1_INDEX_79 = 79;
    public static final int GROUP_2_INDEX_17 = 17;
    public static final int GROUP_2_INDEX_79 = 79;
    public static final int GROUP_3_INDEX_20 = 20;
    public static final int GROUP_3_INDEX_98 = 98;
    public static final int GROUP_6_INDEX_23 = 23;
    public static final int GROUP_8_INDEX_1 = 1;
    public static final int GROUP_1_INDEX_4 = 4;
    public static final int GROUP_1_INDEX_80 = 80;
    public static final int GROUP_2_INDEX_18 = 18;
    public static final int GROUP_2_INDEX_80 = 80;
    public static final int GROUP_3_INDEX_21 = 21;
    public static final int GROUP_3_INDEX_100 = 100;
    public static final int GROUP_6_INDEX_24 = 24;
    /**
     * Group 9 has 0, 1, 3 and 4 but no 2, so its four constants name four of the first five
     * positions.
     */
    public static final int GROUP_9_INDEX_0 = 0;
    public static final int GROUP_1_INDEX_5 = 5;
    public static final int GROUP_1_INDEX_81 = 81;
    public static final int GROUP_2_INDEX_19 = 19;
    public static final int GROUP_2_INDEX_81 = 81;
    public static final int GROUP_3_INDEX_22 = 22;
    public static final int GROUP_3_INDEX_101 = 101;
    public static final int GROUP_6_INDEX_25 = 25;
    public static final int GROUP_9_INDEX_1 = 1;
    public static final int GROUP_1_INDEX_6 = 6;
    public static final int GROUP_1_INDEX_82 = 82;
    public static final int GROUP_2_INDEX_22 = 22;
    public static final int GROUP_2_INDEX_82 = 82;
    public static final int GROUP_3_INDEX_23 = 23;
    public static final int GROUP_3_INDEX_102 = 102;
    public static final int GROUP_6_INDEX_26 = 26;
    public static final int GROUP_9_INDEX_3 = 3;
    public static final int GROUP_1_INDEX_7 = 7;
    public static final int GROUP_1_INDEX_83 = 83;
    public static final int GROUP_2_INDEX_25 = 25;
    public static final int GROUP_2_INDEX_83 = 83;
    public static final int GROUP_3_INDEX_24 = 24;
    public static final int GROUP_3_INDEX_103 = 103;
    public static final int GROUP_6_INDEX_27 = 27;
    public static final int GROUP_9_INDEX_4 = 4;
    public static final int GROUP_1_INDEX_8 = 8;
    public static final int GROUP_1_INDEX_84 = 84;
    public static final int GROUP_2_INDEX_26 = 26;
    public static final int GROUP_2_INDEX_84 = 84;
    public static final int GROUP_3_INDEX_25 = 25;
    public static final int GROUP_3_INDEX_104 = 104;
    public static final int GROUP_6_INDEX_28 = 28;
    /**
     * Group 10, like group 8, consists of just 0 and 1.
     */
    public static final int GROUP_10_INDEX_0 = 0;
    public static final int GROUP_1_INDEX_13 = 13;
    public static final int GROUP_1_INDEX_85 = 85;
    public static final int GROUP_2_INDEX_27 = 27;
    public static final int GROUP_2_INDEX_85 = 85;
    public static final int GROUP_3_INDEX_26 = 26;
    public static final int GROUP_3_INDEX_105 = 105;
    public static final int GROUP_6_INDEX_29 = 29;
    public static final int GROUP_10_INDEX_1 = 1;
    public static final int GROUP_1_INDEX_14 = 14;
    public static final int GROUP_1_INDEX_86 = 86;
    public static final int GROUP_2_INDEX_34 = 34;
    public static final int GROUP_2_INDEX_86 = 86;
    public static final int GROUP_3_INDEX_28 = 28;
    public static final int GROUP_3_INDEX_106 = 106;
    public static final int GROUP_6_INDEX_30 = 30;
    /**
     * Group 11 runs 0 through 11 with no gap. Its twelve constants are declared in ascending order
     * as the block goes down.
     */
    public static final int GROUP_11_INDEX_0 = 0;
    public static final int GROUP_1_INDEX_15 = 15;
    public static final int GROUP_1_INDEX_87 = 87;
    public static final int GROUP_2_INDEX_35 = 35;
    public static final int GROUP_2_INDEX_87 = 87;
    public static final int GROUP_3_INDEX_29 = 29;
    public static final int GROUP_3_INDEX_107 = 107;
    public static final int GROUP_6_INDEX_31 = 31;
    public static final int GROUP_11_INDEX_1 = 1;
    public static final int GROUP_1_INDEX_16 = 16;
    public static final int GROUP_1_INDEX_88 = 88;
    public static final int GROUP_2_INDEX_36 = 36;
    public static final int GROUP_2_INDEX_88 = 88;
    public static final int GROUP_3_INDEX_30 = 30;
    /**
     * Group 4 starts at 15 rather than 0 and covers 15 to 24, then 27 and 28. None of its names
     * points at the first entry of an array.
     */
    public static final int GROUP_4_INDEX_15 = 15;
    public static final int GROUP_6_INDEX_32 = 32;
    public static final int GROUP_11_INDEX_2 = 2;
    public static final int GROUP_1_INDEX_17 = 17;
    public static final int GROUP_1_INDEX_89 = 89;
    public static final int GROUP_2_INDEX_37 = 37;
    public static final int GROUP_2_INDEX_89 = 89;
    public static final int GROUP_3_INDEX_31 = 31;
    public static final int GROUP_4_INDEX_16 = 16;
    public static final int GROUP_6_INDEX_33 = 33;
    public static final int GROUP_11_INDEX_3 = 3;
    public static final int GROUP_1_INDEX_18 = 18;
    public static final int GROUP_1_INDEX_90 = 90;
    public static final int GROUP_2_INDEX_38 = 38;
    public static final int GROUP_2_INDEX_90 = 90;
    public static final int GROUP_3_INDEX_32 = 32;
    public static final int GROUP_4_INDEX_17 = 17;
    public static final int GROUP_6_INDEX_34 = 34;
    public static final int GROUP_11_INDEX_4 = 4;
    public static final int GROUP_1_INDEX_19 = 19;
    public static final int GROUP_1_INDEX_91 = 91;
    public static final int GROUP_2_INDEX_39 = 39;
    public static final int GROUP_2_INDEX_91 = 91;
    public static final int GROUP_3_INDEX_33 = 33;
    public static final int GROUP_4_INDEX_18 = 18;
    public static final int GROUP_6_INDEX_38 = 38;
    public static final int GROUP_11_INDEX_5 = 5;
    public static final int GROUP_1_INDEX_20 = 20;
    public static final int GROUP_1_INDEX_92 = 92;
    public static final int GROUP_2_INDEX_40 = 40;
    public static final int GROUP_2_INDEX_92 = 92;
    public static final int GROUP_3_INDEX_34 = 34;
    public static final int GROUP_4_INDEX_19 = 19;
    public static final int GROUP_6_INDEX_39 = 39;
    public static final int GROUP_11_INDEX_6 = 6;
    public static final int GROUP_1_INDEX_21 = 21;
    public static final int GROUP_1_INDEX_93 = 93;
    public static final int GROUP_2_INDEX_41 = 41;
    public static final int GROUP_2_INDEX_93 = 93;
    public static final int GROUP_3_INDEX_54 = 54;
    public static final int GROUP_4_INDEX_20 = 20;
    public static final int GROUP_6_INDEX_40 = 40;
    public static final int GROUP_11_INDEX_7 = 7;
    public static final int GROUP_1_INDEX_22 = 22;
    public static final int GROUP_1_INDEX_94 = 94;
    public static final int GROUP_2_INDEX_42 = 42;
    public static final int GROUP_2_INDEX_94 = 94;
    public static final int GROUP_3_INDEX_55 = 55;
    public static final int GROUP_4_INDEX_21 = 21;
    public static final int GROUP_6_INDEX_41 = 41;
    public static final int GROUP_11_INDEX_8 = 8;
    public static final int GROUP_1_INDEX_23 = 23;
    public static final int GROUP_1_INDEX_95 = 95;
    public static final int GROUP_2_INDEX_43 = 43;
    public static final int GROUP_2_INDEX_95 = 95;
    public static final int GROUP_3_INDEX_56 = 56;
    public static final int GROUP_4_INDEX_22 = 22;
    public static final int GROUP_6_INDEX_42 = 42;
    public static final int GROUP_11_INDEX_9 = 9;
    public static final int GROUP_1_INDEX_24 = 24;
    public static final int GROUP_1_INDEX_96 = 96;
    public static final int GROUP_2_INDEX_44 = 44;
    public static final int GROUP_2_INDEX_96 = 96;
    public static final int GROUP_3_INDEX_57 = 57;
    public static final int GROUP_4_INDEX_23 = 23;
    public static final int GROUP_6_INDEX_43 = 43;
    public static final int GROUP_11_INDEX_10 = 10;
    public static final int GROUP_1_INDEX_25 = 25;
    public static final int GROUP_1_INDEX_97 = 97;
    public static final int GROUP_2_INDEX_45 = 45;
    public static final int GROUP_2_INDEX_97 = 97;
    public static final int GROUP_3_INDEX_58 = 58;
    public static final int GROUP_4_INDEX_24 = 24;
    public static final int GROUP_6_INDEX_44 = 44;
    public static final int GROUP_11_INDEX_11 = 11;
    public static final int GROUP_1_INDEX_26 = 26;
    public static final int GROUP_1_INDEX_98 = 98;
    public static final int GROUP_2_INDEX_46 = 46;
    public static final int GROUP_2_INDEX_98 = 98;
    public static final int GROUP_3_INDEX_59 = 59;
    public static final int GROUP_4_INDEX_27 = 27;
    public static final int GROUP_6_INDEX_45 = 45;
    public static final int GROUP_12_INDEX_0 = 0;
    public static final int GROUP_1_INDEX_28 = 28;
    public static final int GROUP_1_INDEX_99 = 99;
    public static final int GROUP_2_INDEX_47 = 47;
    public static final int GROUP_2_INDEX_99 = 99;
    public static final int GROUP_3_INDEX_60 = 60;
    public static final int GROUP_4_INDEX_28 = 28;
    public static final int GROUP_6_INDEX_46 = 46;
    public static final int GROUP_12_INDEX_1 = 1;
    public static final int GROUP_1_INDEX_29 = 29;
    public static final int GROUP_1_INDEX_100 = 100;
    public static final int GROUP_2_INDEX_48 = 48;
    public static final int GROUP_2_INDEX_100 = 100;
    public static final int GROUP_3_INDEX_64 = 64;
    public static final int GROUP_5_INDEX_0 = 0;
    public static final int GROUP_6_INDEX_47 = 47;
    public static final int GROUP_12_INDEX_2 = 2;
    public static final int GROUP_1_INDEX_30 = 30;
    public static final int GROUP_1_INDEX_101 = 101;
    public static final int GROUP_2_INDEX_49 = 49;
    public static final int GROUP_2_INDEX_101 = 101;
    public static final int GROUP_3_INDEX_65 = 65;
    public static final int GROUP_5_INDEX_1 = 1;
    public static final int GROUP_6_INDEX_48 = 48;
    public static final int GROUP_12_INDEX_3 = 3;
    /**
     * Twenty-nine higher-range ids in ascending order, so valid positions are 0 to 28: position 0
     * holds 2130968731 and position 28 holds 2130970074. Five of the six ids in ATTRIBUTE_SET_5
     * also occur here; the exception is 2130968943. The run 2130969030 to 2130969035 sits at
     * positions 3 to 8 here.
     */
    public static final int[] ATTRIBUTE_SET_1 = {2130968731, 2130968738, 2130968739, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034,
            2130969035, 2130969107, 2130969131, 2130969132, 2130969177, 2130969331, 2130969339, 2130969345,
            2130969346, 2130969358, 2130969405, 2130969433, 2130969560, 2130969691, 2130969754, 2130969763,
            2130969764, 2130969911, 2130969915, 2130970060, 2130970074};
    /**
     * Its only id, 16842931, is also position 0 of ATTRIBUTE_SET_43, but the two are separate
     * array objects. The final modifier fixes only which array the field names, not its elements,
     * so a write to an element is seen by every later read of this field but not of the other.
     */
    public static final int[] ATTRIBUTE_SET_2 = {16842931};
    /**
     * Its single id, 16843071, is at position 11 in ATTRIBUTE_SET_20, ATTRIBUTE_SET_24 and
     * ATTRIBUTE_SET_25 but at position 16 in ATTRIBUTE_SET_21. A position that is right for one
     * array does not carry over to another array that holds the same id.
     */
    public static final int[] ATTRIBUTE_SET_3 = {16843071};
    /**
     * Zero-length array: its length is 0, any indexed read throws ArrayIndexOutOfBoundsException,
     * and a loop over it runs no iterations. ATTRIBUTE_SET_35, 36 and 37 are empty too, but each
     * new int[0] is its own object, so == between any two of them is false while Arrays.equals is
     * true.
     */
    public static final int[] ATTRIBUTE_SET_4 = new int[0];
    public static final int[] ATTRIBUTE_SET_5 = {2130968731, 2130968738, 2130968943, 2130969331, 2130969915, 2130970074};
    public static final int[] ATTRIBUTE_SET_6 = {2130969206, 2130969412};
    /**
     * One lower-range id at position 0 followed by seven higher-range ids. Because every array is
     * ascending, every lower-range id in a mixed array comes before all its higher-range ids.
     */
    public static final int[] ATTRIBUTE_SET_7 = {16842994, 2130968838, 2130968841, 2130969548, 2130969549, 2130969686, 2130969849, 2130969857};
    /**
     * Holds the same six ids in the same order as ATTRIBUTE_SET_65, so Arrays.equals on the two
     * returns true while == returns false. An index chosen for one yields the same id from the
     * other.
     */
    public static final int[] ATTRIBUTE_SET_8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * 16843161, at position 1 here, is also the only entry of ATTRIBUTE_SET_66 and position 0 of
     * ATTRIBUTE_SET_10.
     */
    public static final int[] ATTRIBUTE_SET_9 = {16842960, 16843161};
    public static final int[] ATTRIBUTE_SET_10 = {16843161, 16843849, 16843850, 16843851};
    /**
     * Four ids: one lower-range id at position 0 and higher-range ids at positions 1 to 3.
     * ATTRIBUTE_SET_12 below has the same layout.
     */
    public static final int[] ATTRIBUTE_SET_11 = {16843033, 2130969880, 2130970056, 2130970058};
    /**
     * 16843074, at position 0 here, also appears at position 2 of ATTRIBUTE_SET_68.
     */
    public static final int[] ATTRIBUTE_SET_12 = {16843074, 2130970046, 2130970047, 2130970048};
    /**
     * All seven ids are lower-range. 16842804, at position 0, is also position 0 of both
     * ATTRIBUTE_SET_14 and ATTRIBUTE_SET_62.
     */
    public static final int[] ATTRIBUTE_SET_13 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Twenty-two ids at positions 0 to 21. The last four, 2130969290, 2130969299, 2130969961 and
     * 2130970017, are also the last four of ATTRIBUTE_SET_69. They sit at positions 18 to 21 here
     * but 12 to 15 there.
     */
    public static final int[] ATTRIBUTE_SET_14 = {16842804, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130969149, 2130969150,
            2130969151, 2130969152, 2130969154, 2130969155, 2130969156, 2130969157, 2130969181, 2130969245,
            2130969290, 2130969299, 2130969459, 2130969541, 2130969961, 2130970017};
    /**
     * Over a hundred ids: two lower-range ones at positions 0 and 1, then higher-range ids from
     * position 2 on, starting at 2130968583. Because the list is ascending, inserting an id
     * anywhere shifts every later position by one, so any index constant used with this array has
     * to be renumbered along with it.
     */
    public static final int[] ATTRIBUTE_SET_15 = {16842839, 16842926, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588,
            2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968597,
            2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605,
            2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613,
            2130968614, 2130968615, 2130968620, 2130968665, 2130968666, 2130968667, 2130968668, 2130968698,
            2130968809, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968843, 2130968844,
            2130968875, 2130968886, 2130968956, 2130968957, 2130968958, 2130968960, 2130968961, 2130968962,
            2130968963, 2130968988, 2130968990, 2130969012, 2130969045, 2130969127, 2130969128, 2130969129,
            2130969134, 2130969139, 2130969161, 2130969162, 2130969166, 2130969167, 2130969168, 2130969345,
            2130969373, 2130969544, 2130969545, 2130969546, 2130969547, 2130969550, 2130969551, 2130969552,
            2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558, 2130969718, 2130969720,
            2130969721, 2130969753, 2130969755, 2130969773, 2130969778, 2130969779, 2130969780, 2130969816,
            2130969819, 2130969820, 2130969821, 2130969867, 2130969868, 2130969923, 2130969984, 2130969986,
            2130969987, 2130969988, 2130969990, 2130969991, 2130969992, 2130969993, 2130970005, 2130970006,
            2130970077, 2130970078, 2130970080, 2130970081, 2130970170, 2130970186, 2130970187, 2130970188,
            2130970189, 2130970190, 2130970191, 2130970192, 2130970193, 2130970194, 2130970195};
    public static final int[] ATTRIBUTE_SET_16 = {2130968670};
    /**
     * Ten consecutive ids, so position i holds 2130968855 + i. For example, position 9 holds
     * 2130968864, and position 10 is already out of range.
     */
    public static final int[] ATTRIBUTE_SET_17 = {2130968855, 2130968856, 2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130968862,
            2130968863, 2130968864};
    /**
     * Three lower-range ids followed by two higher-range ones. 16843173, at position 0, is also
     * position 0 of ATTRIBUTE_SET_31.
     */
    public static final int[] ATTRIBUTE_SET_18 = {16843173, 16843551, 16844359, 2130968671, 2130969455};
    public static final int[] ATTRIBUTE_SET_19 = {16843015, 2130968835, 2130968845, 2130968846};
    /**
     * Shares its first 13 ids, 16842948 through 16843072, with ATTRIBUTE_SET_24 and
     * ATTRIBUTE_SET_25. After that, ATTRIBUTE_SET_25 inserts 16843189 and 16843190, so 16843551 is
     * at position 13 here and in ATTRIBUTE_SET_24 but at position 15 there. Every id of
     * ATTRIBUTE_SET_60 also occurs here: 2130970175 is this array's last entry but position 4 of
     * that one.
     */
    public static final int[] ATTRIBUTE_SET_20 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968678, 2130968682,
            2130968764, 2130968765, 2130968766, 2130968871, 2130969025, 2130969026, 2130969147, 2130969264,
            2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272,
            2130969273, 2130969274, 2130969275, 2130969276, 2130969278, 2130969279, 2130969280, 2130969281,
            2130969282, 2130969327, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476,
            2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484,
            2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492,
            2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500,
            2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508,
            2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516,
            2130969518, 2130969519, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969525,
            2130969526, 2130969529, 2130969534, 2130969680, 2130969681, 2130969728, 2130969740, 2130969746,
            2130969767, 2130969768, 2130969769, 2130970102, 2130970104, 2130970106, 2130970175};
    /**
     * Opens with 16842948 like ATTRIBUTE_SET_20, then has 16842965 to 16842969, which pushes the
     * shared ids that follow further back. It also contains 2130969022, the sole entry of
     * ATTRIBUTE_SET_79, which none of the three similar arrays holds.
     */
    public static final int[] ATTRIBUTE_SET_21 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968764, 2130968765, 2130968766,
            2130968871, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130969022, 2130969025,
            2130969026, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270,
            2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969278, 2130969279,
            2130969280, 2130969281, 2130969282, 2130969327, 2130969463, 2130969471, 2130969472, 2130969473,
            2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481,
            2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489,
            2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497,
            2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505,
            2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513,
            2130969514, 2130969515, 2130969516, 2130969518, 2130969519, 2130969520, 2130969521, 2130969522,
            2130969523, 2130969524, 2130969525, 2130969526, 2130969529, 2130969530, 2130969534};
    /**
     * Four consecutive ids, so position i holds 2130969781 + i, up to 2130969784 at position 3.
     */
    public static final int[] ATTRIBUTE_SET_22 = {2130969781, 2130969782, 2130969783, 2130969784};
    public static final int[] ATTRIBUTE_SET_23 = {2130969028, 2130969745};
    /**
     * Tracks ATTRIBUTE_SET_20 closely but not exactly. It lacks 2130969026 and several ids from
     * 2130969474 on, and adds 2130969682, so past the shared prefix the same id can sit at
     * different positions in the two arrays.
     */
    public static final int[] ATTRIBUTE_SET_24 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968678, 2130968682,
            2130968764, 2130968765, 2130968766, 2130968871, 2130969025, 2130969147, 2130969264, 2130969265,
            2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273,
            2130969274, 2130969275, 2130969276, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282,
            2130969327, 2130969471, 2130969472, 2130969473, 2130969477, 2130969481, 2130969482, 2130969483,
            2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493,
            2130969494, 2130969495, 2130969496, 2130969497, 2130969500, 2130969505, 2130969506, 2130969509,
            2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969518,
            2130969519, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969525, 2130969526,
            2130969529, 2130969534, 2130969680, 2130969681, 2130969682, 2130969728, 2130969740, 2130969746,
            2130969767, 2130969768, 2130969769, 2130970102, 2130970104, 2130970106, 2130970175};
    /**
     * Also holds 2130969021 and 2130969125, which neither ATTRIBUTE_SET_20 nor ATTRIBUTE_SET_24
     * contains. Together with its two extra lower-range ids, these shift the positions of the
     * shared ids relative to those arrays.
     */
    public static final int[] ATTRIBUTE_SET_25 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968678, 2130968682, 2130968764, 2130968765, 2130968766, 2130968871, 2130969021, 2130969025,
            2130969026, 2130969125, 2130969147, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
            2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
            2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969327, 2130969471, 2130969472,
            2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480,
            2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488,
            2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497,
            2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505,
            2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969513, 2130969514,
            2130969515, 2130969516, 2130969518, 2130969519, 2130969520, 2130969521, 2130969522, 2130969523,
            2130969524, 2130969525, 2130969526, 2130969529, 2130969534, 2130969680, 2130969681, 2130969728,
            2130969740, 2130969746, 2130969769, 2130970104, 2130970106};
    /**
     * 2130968696 at position 0 is followed by 2130969101 to 2130969106 at positions 1 to 6.
     * 2130969107 is absent, so 2130969108 lands at position 7 rather than 8.
     */
    public static final int[] ATTRIBUTE_SET_26 = {2130968696, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969108,
            2130969109, 2130969110, 2130969626};
    public static final int[] ATTRIBUTE_SET_27 = {2130968688, 2130968689, 2130968762, 2130968955, 2130969153, 2130969305, 2130969866, 2130970028};
    /**
     * Seven consecutive ids: position i holds 2130969291 + i, so position 6 holds 2130969297.
     */
    public static final int[] ATTRIBUTE_SET_28 = {2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297};
    /**
     * Five lower-range ids at positions 0 to 4, then 2130969289 at 5, 2130969298 to 2130969300 at
     * 6 to 8, and 2130970111 last at 9.
     */
    public static final int[] ATTRIBUTE_SET_29 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969289, 2130969298, 2130969299,
            2130969300, 2130970111};
    /**
     * Twelve ids, all lower-range, so no higher-range id appears anywhere in it.
     */
    public static final int[] ATTRIBUTE_SET_30 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static final int[] ATTRIBUTE_SET_31 = {16843173, 16844052};
    public static final int[] ATTRIBUTE_SET_32 = {2130968674, 2130968780, 2130968829, 2130969044, 2130969098, 2130969374, 2130969375, 2130969376,
            2130969377, 2130969709, 2130969801, 2130969802, 2130969804, 2130970177};
    /**
     * Nineteen ids. Its first twelve are 16843551 to 16843560, then 16843770 and 16843840.
     * ATTRIBUTE_SET_72 holds the same ids apart from 16843551, so each shared lower-range id sits
     * one position earlier there; for example, 16843552 is at position 1 here and 0 there.
     */
    public static final int[] ATTRIBUTE_SET_33 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130969100, 2130969304, 2130969680, 2130969682, 2130970102, 2130970104,
            2130970106};
    /**
     * Has the same length, 21, and the same first 16 ids as ATTRIBUTE_SET_39. From position 16
     * they diverge, because that array has 2130970179 where this one has 2130970181. As a result,
     * 2130970184 is at position 19 here and at position 20 there.
     */
    public static final int[] ATTRIBUTE_SET_34 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130969100, 2130969304, 2130969680, 2130969682, 2130970104, 2130970106, 2130970181,
            2130970182, 2130970183, 2130970184, 2130970185};
    public static final int[] ATTRIBUTE_SET_35 = new int[0];
    public static final int[] ATTRIBUTE_SET_36 = new int[0];
    public static final int[] ATTRIBUTE_SET_37 = new int[0];
    /**
     * Twelve higher-range ids at positions 0 to 11. The consecutive run 2130969730 to 2130969733
     * occupies positions 6 to 9.
     */
    public static final int[] ATTRIBUTE_SET_38 = {2130969100, 2130969147, 2130969304, 2130969452, 2130969682, 2130969728, 2130969730, 2130969731,
            2130969732, 2130969733, 2130969860, 2130970104};
    /**
     * Differs from ATTRIBUTE_SET_34 only in its tail: it includes 2130970179 and lacks 2130970185,
     * so the two arrays end with different ids at position 20.
     */
    public static final int[] ATTRIBUTE_SET_39 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130969100, 2130969304, 2130969680, 2130969682, 2130970104, 2130970106, 2130970179,
            2130970181, 2130970182, 2130970183, 2130970184};
    /**
     * Thirteen higher-range ids. The last six form two runs of three consecutive values:
     * 2130970108 to 2130970110 and 2130970172 to 2130970174.
     */
    public static final int[] ATTRIBUTE_SET_40 = {2130969304, 2130969682, 2130969683, 2130969684, 2130969701, 2130969703, 2130969704, 2130970108,
            2130970109, 2130970110, 2130970172, 2130970173, 2130970174};
    /**
     * Nine lower-range ids, then higher-range ones. It ends with 2130969617, 2130969621,
     * 2130969629 and 2130969633, none of which occurs in ATTRIBUTE_SET_20, 21, 24 or 25, although
     * much of its middle run is shared with them.
     */
    public static final int[] ATTRIBUTE_SET_41 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968764, 2130968765, 2130968766, 2130968871, 2130969025, 2130969026, 2130969327, 2130969471,
            2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479,
            2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487,
            2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495,
            2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503,
            2130969504, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512,
            2130969513, 2130969514, 2130969515, 2130969516, 2130969518, 2130969519, 2130969520, 2130969521,
            2130969522, 2130969523, 2130969524, 2130969525, 2130969526, 2130969529, 2130969534, 2130969617,
            2130969621, 2130969629, 2130969633};
    public static final int[] ATTRIBUTE_SET_42 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969132, 2130969137, 2130969622,
            2130969845};
    public static final int[] ATTRIBUTE_SET_43 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRIBUTE_SET_44 = {16843436, 16843437};
    public static final int[] ATTRIBUTE_SET_45 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Thirteen lower-range ids at positions 0 to 12, then ten higher-range ids, from 2130968596 at
     * position 13 to 2130970083 at position 22.
     */
    public static final int[] ATTRIBUTE_SET_46 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968596, 2130968616, 2130968618, 2130968673, 2130969029,
            2130969364, 2130969365, 2130969699, 2130969843, 2130970083};
    public static final int[] ATTRIBUTE_SET_47 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969759, 2130969905};
    /**
     * Six consecutive ids, so position i holds 2130969634 + i, and the last valid position, 5,
     * holds 2130969639.
     */
    public static final int[] ATTRIBUTE_SET_48 = {2130969634, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639};
    public static final int[] ATTRIBUTE_SET_49 = {2130968678, 2130968682, 2130969147, 2130969679, 2130969681, 2130969728, 2130969767, 2130969768,
            2130969769, 2130970104};
    /**
     * Eight consecutive ids starting at 2130969669. Position 7, the last, holds 2130969676.
     */
    public static final int[] ATTRIBUTE_SET_50 = {2130969669, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676};
    public static final int[] ATTRIBUTE_SET_51 = {2130969702, 2130969705};
    /**
     * Shares 2130968806 and 2130968807 with ATTRIBUTE_SET_70. Both arrays hold them at positions 9
     * and 10, even though the lower-range ids before them differ.
     */
    public static final int[] ATTRIBUTE_SET_52 = {16842901, 16842902, 16842903, 16842904, 16842927, 16843087, 16843108, 16843692, 16844085,
            2130968806, 2130968807, 2130969807, 2130969999, 2130970000, 2130970001, 2130970002, 2130970003,
            2130970018, 2130970019, 2130970020, 2130970021, 2130970023, 2130970024, 2130970025, 2130970026};
    public static final int[] ATTRIBUTE_SET_53 = {2130968685, 2130969099, 2130969463, 2130969640, 2130969680, 2130969847};
    public static final int[] ATTRIBUTE_SET_54 = {2130969117, 2130969464};
    public static final int[] ATTRIBUTE_SET_55 = {2130969956, 2130969957, 2130969958};
    public static final int[] ATTRIBUTE_SET_56 = {2130968931, 2130969954};
    /**
     * Nineteen higher-range ids. 2130969874 to 2130969878 at positions 11 to 15 and 2130970087 to
     * 2130970089 at positions 16 to 18 form two consecutive runs.
     */
    public static final int[] ATTRIBUTE_SET_57 = {2130968697, 2130969143, 2130969144, 2130969145, 2130969540, 2130969613, 2130969620, 2130969685,
            2130969694, 2130969707, 2130969800, 2130969874, 2130969875, 2130969876, 2130969877, 2130969878,
            2130970087, 2130970088, 2130970089};
    public static final int[] ATTRIBUTE_SET_58 = {16843126, 16843465, 2130969708};
    public static final int[] ATTRIBUTE_SET_59 = {2130969891};
    public static final int[] ATTRIBUTE_SET_60 = {16842972, 16843551, 2130969505, 2130969680, 2130970175};
    public static final int[] ATTRIBUTE_SET_61 = {2130969710, 2130969716};
    /**
     * Seven lower-range ids at positions 0 to 6, then twenty higher-range ids ending with
     * 2130970176 at position 26.
     */
    public static final int[] ATTRIBUTE_SET_62 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968680, 2130968681,
            2130968700, 2130968936, 2130969017, 2130969120, 2130969319, 2130969330, 2130969338, 2130969368,
            2130969462, 2130969770, 2130969771, 2130969813, 2130969814, 2130969815, 2130969910, 2130969919,
            2130970151, 2130970176};
    public static final int[] ATTRIBUTE_SET_63 = {16842930, 16843126, 16843131, 16843362, 2130969754};
    /**
     * 2130969027, at position 1 here, is also position 0 of ATTRIBUTE_SET_74.
     */
    public static final int[] ATTRIBUTE_SET_64 = {16842960, 2130969027};
    public static final int[] ATTRIBUTE_SET_65 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRIBUTE_SET_66 = {16843161};
    public static final int[] ATTRIBUTE_SET_67 = {2130969122};
    /**
     * Three lower-range ids, then eleven higher-range ones. 2130969921, 2130969922 and 2130969924
     * at positions 5 to 7 skip 2130969923, which does appear in ATTRIBUTE_SET_15.
     */
    public static final int[] ATTRIBUTE_SET_68 = {16843044, 16843045, 16843074, 2130969848, 2130969873, 2130969921, 2130969922, 2130969924,
            2130970037, 2130970038, 2130970039, 2130970090, 2130970100, 2130970101};
    public static final int[] ATTRIBUTE_SET_69 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969290, 2130969299, 2130969961, 2130970017};
    public static final int[] ATTRIBUTE_SET_70 = {16842901, 16842902, 16842903, 16843087, 16843105, 16843106, 16843107, 16843108, 16843692,
            2130968806, 2130968807, 2130970008, 2130970018, 2130970019};
    /**
     * Thirty ids: two lower-range, then twenty-eight higher-range. 2130969030 to 2130969035 occupy
     * positions 5 to 10 here but positions 3 to 8 in ATTRIBUTE_SET_1.
     */
    public static final int[] ATTRIBUTE_SET_71 = {16842927, 16843072, 2130968836, 2130968944, 2130968945, 2130969030, 2130969031, 2130969032,
            2130969033, 2130969034, 2130969035, 2130969560, 2130969562, 2130969615, 2130969623, 2130969688,
            2130969689, 2130969754, 2130969911, 2130969913, 2130969914, 2130970060, 2130970064, 2130970065,
            2130970066, 2130970067, 2130970068, 2130970069, 2130970071, 2130970072};
    /**
     * Twelve entries: the nine consecutive lower-range ids 16843552 to 16843560, then 16843770 and
     * 16843840, and finally a single higher-range id, 2130970102, at position 11.
     */
    public static final int[] ATTRIBUTE_SET_72 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130970102};
    /**
     * Shares 16842960 at position 0 with ATTRIBUTE_SET_78, and also shares 2130969164, 2130969677,
     * 2130969728 and 2130970103.
     */
    public static final int[] ATTRIBUTE_SET_73 = {16842960, 2130968707, 2130969023, 2130969024, 2130969164, 2130969464, 2130969677, 2130969728,
            2130969882, 2130970103, 2130970105};
    public static final int[] ATTRIBUTE_SET_74 = {2130969027, 2130969786, 2130969787, 2130969788, 2130969789};
    public static final int[] ATTRIBUTE_SET_75 = {16842752, 16842970, 2130969712, 2130969715, 2130970027};
    public static final int[] ATTRIBUTE_SET_76 = {16842964, 2130968740, 2130968741};
    /**
     * All three ids are lower-range. 16842994 and 16842995 are consecutive, at positions 1 and 2.
     */
    public static final int[] ATTRIBUTE_SET_77 = {16842960, 16842994, 16842995};
    /**
     * Fifteen ids, with one lower-range id at position 0. 2130968580 and 2130968581, at positions
     * 1 and 2, are the smallest higher-range ids in any array here.
     */
    public static final int[] ATTRIBUTE_SET_78 = {16842960, 2130968580, 2130968581, 2130968930, 2130969164, 2130969369, 2130969370, 2130969677,
            2130969682, 2130969706, 2130969728, 2130969826, 2130970103, 2130970148, 2130970171};
    /**
     * Its single id, 2130969022, is also present in ATTRIBUTE_SET_21. As with every one-entry
     * array here, only index 0 is valid.
     */
    public static final int[] ATTRIBUTE_SET_79 = {2130969022};
}
