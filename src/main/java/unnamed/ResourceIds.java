/*
 * Holds a fixed table of int constants and int arrays and has no methods, so nothing here computes
 * anything or changes any state; other code reads the fields directly. Each int field is a
 * compile-time constant, which javac copies into every class that reads it. Each array is built
 * once when the class initializes and is then shared by every reader through its field. Values
 * repeat both across constants and across arrays, so a value means something only in the place
 * where it is read.
 */
package unnamed;

/**
 * Final, so it can't be subclassed; with no declared constructor Java supplies a public
 * no-argument one, but an instance carries no state because every field is static.
 */
public final class ResourceIds {
  /**
   * Holds 3, the same value as constE, so the two can't both be case labels in one switch. Because
   * the value is inlined into callers at compile time, a change here takes effect only after those
   * callers are recompiled.
   */
  public static final int constA = 3;

  /**
   * Holds 2, which constD0, constH0 and constN0 also hold; nothing here keeps constant values
   * unique.
   */
  public static final int constA0 = 2;

  public static final int constA1 = 9;

  public static final int constA2 = 16;

  public static final int constA3 = 7;

  /**
   * Holds 45 and carries on the 4-suffix sequence that ends at 44 with constLowerZ4. From here
   * constB4 through constO4 hold 46 to 59.
   */
  public static final int constA4 = 45;

  /**
   * The bare uppercase names run in order from here: constB is 0, constC is 1, up to constZ at 24.
   * constA stands outside that sequence with 3.
   */
  public static final int constB = 0;

  public static final int constB0 = 0;

  public static final int constB1 = 0;

  /**
   * Holds 17, one more than constA2. The 2-suffix values rise by one from constA2 at 16 to constL2
   * at 27.
   */
  public static final int constB2 = 17;

  /**
   * Holds 8, one more than constA3 at 7. The 3-suffix values climb by one until constE3 breaks the
   * step.
   */
  public static final int constB3 = 8;

  public static final int constB4 = 46;

  public static final int constC = 1;

  public static final int constC0 = 1;

  public static final int constC1 = 1;

  public static final int constC2 = 18;

  public static final int constC3 = 9;

  public static final int constC4 = 47;

  public static final int constD = 2;

  public static final int constD0 = 2;

  public static final int constD1 = 2;

  public static final int constD2 = 19;

  public static final int constD3 = 10;

  public static final int constD4 = 48;

  public static final int constE = 3;

  public static final int constE0 = 3;

  public static final int constE1 = 3;

  public static final int constE2 = 20;

  /**
   * Holds 12, so 11 is skipped after constD3 at 10, and constF3 then jumps to 14. The skipped 11
   * and 13 turn up later in constS3 and constU3.
   */
  public static final int constE3 = 12;

  public static final int constE4 = 49;

  public static final int constF = 4;

  /**
   * Holds 0 and restarts the 0-suffix values, which run 0, 1, 2 through constH0 and on to 5 at
   * constK0.
   */
  public static final int constF0 = 0;

  public static final int constF1 = 4;

  public static final int constF2 = 21;

  public static final int constF3 = 14;

  public static final int constF4 = 50;

  public static final int constG = 5;

  public static final int constG0 = 1;

  public static final int constG1 = 5;

  public static final int constG2 = 22;

  /**
   * constG3 and constH3 both hold 0. After them the 3-suffix values climb again from constI3 at 1
   * to constZ3 at 18, one step per letter.
   */
  public static final int constG3 = 0;

  public static final int constG4 = 51;

  public static final int constH = 6;

  public static final int constH0 = 2;

  public static final int constH1 = 6;

  public static final int constH2 = 23;

  public static final int constH3 = 0;

  public static final int constH4 = 52;

  public static final int constI = 7;

  public static final int constI0 = 3;

  public static final int constI1 = 7;

  public static final int constI2 = 24;

  public static final int constI3 = 1;

  public static final int constI4 = 53;

  public static final int constJ = 8;

  public static final int constJ0 = 4;

  /**
   * Holds 11 after constI1 at 7, so 8, 9 and 10 are passed over among the 1-suffix constants near
   * here. constK1 then follows with 12.
   */
  public static final int constJ1 = 11;

  public static final int constJ2 = 25;

  public static final int constJ3 = 2;

  public static final int constJ4 = 54;

  public static final int constK = 9;

  public static final int constK0 = 5;

  public static final int constK1 = 12;

  public static final int constK2 = 26;

  public static final int constK3 = 3;

  public static final int constK4 = 55;

  public static final int constL = 10;

  /**
   * Holds 0 and starts the second 0-suffix sequence, which rises by one per letter through constZ0
   * at 14.
   */
  public static final int constL0 = 0;

  /**
   * Holds 0, and the 1-suffix values start again here, rising through constP1 at 4.
   */
  public static final int constL1 = 0;

  public static final int constL2 = 27;

  public static final int constL3 = 4;

  public static final int constL4 = 56;

  public static final int constM = 11;

  public static final int constM0 = 1;

  public static final int constM1 = 1;

  /**
   * Holds 30 right after constL2 at 27. No 2-suffix constant holds 28 or 29.
   */
  public static final int constM2 = 30;

  public static final int constM3 = 5;

  public static final int constM4 = 57;

  public static final int constN = 12;

  public static final int constN0 = 2;

  public static final int constN1 = 2;

  public static final int constN2 = 31;

  public static final int constN3 = 6;

  public static final int constN4 = 58;

  public static final int constO = 13;

  public static final int constO0 = 3;

  public static final int constO1 = 3;

  public static final int constO2 = 32;

  public static final int constO3 = 7;

  public static final int constO4 = 59;

  public static final int constP = 14;

  public static final int constP0 = 4;

  public static final int constP1 = 4;

  public static final int constP2 = 33;

  public static final int constP3 = 8;

  /**
   * Holds 62 after constO4 at 59, so 60 and 61 appear in no 4-suffix constant. The sequence then
   * carries on to constY4 at 71.
   */
  public static final int constP4 = 62;

  public static final int constQ = 15;

  public static final int constQ0 = 5;

  /**
   * Holds 6 after constP1 at 4, skipping 5. From here the 1-suffix values run on to constU1 at 10.
   */
  public static final int constQ1 = 6;

  public static final int constQ2 = 34;

  public static final int constQ3 = 9;

  public static final int constQ4 = 63;

  public static final int constR = 16;

  public static final int constR0 = 6;

  public static final int constR1 = 7;

  /**
   * constR2, constS2, constT2 and constU2 all hold 0, so four names here share one value.
   */
  public static final int constR2 = 0;

  public static final int constR3 = 10;

  public static final int constR4 = 64;

  public static final int constS = 17;

  public static final int constS0 = 7;

  public static final int constS1 = 8;

  public static final int constS2 = 0;

  public static final int constS3 = 11;

  public static final int constS4 = 65;

  public static final int constT = 18;

  public static final int constT0 = 8;

  public static final int constT1 = 9;

  public static final int constT2 = 0;

  public static final int constT3 = 12;

  public static final int constT4 = 66;

  public static final int constU = 19;

  public static final int constU0 = 9;

  public static final int constU1 = 10;

  public static final int constU2 = 0;

  public static final int constU3 = 13;

  public static final int constU4 = 67;

  public static final int constV = 20;

  public static final int constV0 = 10;

  /**
   * From here the 1-suffix values go 0, 1, 0, 1, 0 for constV1 through constZ1 rather than
   * counting up.
   */
  public static final int constV1 = 0;

  /**
   * Holds 1 after the four zeros above. The 2-suffix values climb again from here to 5 at constZ2.
   */
  public static final int constV2 = 1;

  public static final int constV3 = 14;

  public static final int constV4 = 68;

  public static final int constW = 21;

  public static final int constW0 = 11;

  public static final int constW1 = 1;

  public static final int constW2 = 2;

  public static final int constW3 = 15;

  public static final int constW4 = 69;

  public static final int constX = 22;

  public static final int constX0 = 12;

  public static final int constX1 = 0;

  public static final int constX2 = 3;

  public static final int constX3 = 16;

  public static final int constX4 = 70;

  public static final int constY = 23;

  public static final int constY0 = 13;

  public static final int constY1 = 1;

  public static final int constY2 = 4;

  public static final int constY3 = 17;

  public static final int constY4 = 71;

  public static final int constZ = 24;

  /**
   * Holds 14, the top of the 0-suffix sequence that began at constL0.
   */
  public static final int constZ0 = 14;

  public static final int constZ1 = 0;

  public static final int constZ2 = 5;

  public static final int constZ3 = 18;

  /**
   * Holds 0, breaking the 4-suffix sequence that ran up to constY4 at 71.
   */
  public static final int constZ4 = 0;

  /**
   * The bare lowercase values go 0, 1, 2 for a, b and c, then start again at 0 for d, and from
   * constLowerG rise by one per letter to 21 at constLowerY.
   */
  public static final int constLowerA = 0;

  /**
   * Holds 25, and the lowercase 0-suffix values rise by one from here to 37 at constLowerM0.
   */
  public static final int constLowerA0 = 25;

  /**
   * Holds 15, followed by 16 for constLowerB1. After that constLowerC1 jumps to 19.
   */
  public static final int constLowerA1 = 15;

  public static final int constLowerA2 = 1;

  public static final int constLowerA3 = 6;

  /**
   * Holds 19 and starts the 4-suffix sequence, which rises by one through every lowercase group to
   * 44 and then carries on in the uppercase groups.
   */
  public static final int constLowerA4 = 19;

  /**
   * Only the a and b lowercase groups have a 5-suffix member; this one holds 1.
   */
  public static final int constLowerA5 = 1;

  public static final int constLowerB = 1;

  public static final int constLowerB0 = 26;

  public static final int constLowerB1 = 16;

  public static final int constLowerB2 = 2;

  public static final int constLowerB3 = 7;

  public static final int constLowerB4 = 20;

  /**
   * Holds 2, the second and last 5-suffix member.
   */
  public static final int constLowerB5 = 2;

  public static final int constLowerC = 2;

  public static final int constLowerC0 = 27;

  /**
   * Holds 19 after constLowerB1 at 16; no lowercase 1-suffix constant holds 17 or 18.
   */
  public static final int constLowerC1 = 19;

  public static final int constLowerC2 = 0;

  public static final int constLowerC3 = 8;

  public static final int constLowerC4 = 21;

  public static final int constLowerD = 0;

  public static final int constLowerD0 = 28;

  public static final int constLowerD1 = 20;

  public static final int constLowerD2 = 1;

  public static final int constLowerD3 = 9;

  public static final int constLowerD4 = 22;

  public static final int constLowerE = 1;

  public static final int constLowerE0 = 29;

  public static final int constLowerE1 = 21;

  public static final int constLowerE2 = 2;

  /**
   * Holds 2 after constLowerD3 at 9, so the lowercase 3-suffix values restart here and climb to 5
   * at constLowerH3.
   */
  public static final int constLowerE3 = 2;

  public static final int constLowerE4 = 23;

  public static final int constLowerF = 2;

  public static final int constLowerF0 = 30;

  /**
   * Holds 0 and restarts the lowercase 1-suffix values, which count 0 to 3 through constLowerI1.
   */
  public static final int constLowerF1 = 0;

  public static final int constLowerF2 = 0;

  public static final int constLowerF3 = 3;

  public static final int constLowerF4 = 24;

  public static final int constLowerG = 3;

  public static final int constLowerG0 = 31;

  public static final int constLowerG1 = 1;

  public static final int constLowerG2 = 1;

  public static final int constLowerG3 = 4;

  public static final int constLowerG4 = 25;

  public static final int constLowerH = 4;

  public static final int constLowerH0 = 32;

  public static final int constLowerH1 = 2;

  public static final int constLowerH2 = 2;

  public static final int constLowerH3 = 5;

  public static final int constLowerH4 = 26;

  public static final int constLowerI = 5;

  public static final int constLowerI0 = 33;

  public static final int constLowerI1 = 3;

  public static final int constLowerI2 = 3;

  public static final int constLowerI3 = 6;

  public static final int constLowerI4 = 27;

  public static final int constLowerJ = 6;

  public static final int constLowerJ0 = 34;

  public static final int constLowerJ1 = 1;

  public static final int constLowerJ2 = 4;

  /**
   * Holds 0, where the lowercase 3-suffix values restart once more before counting up to 9 at
   * constLowerS3.
   */
  public static final int constLowerJ3 = 0;

  public static final int constLowerJ4 = 28;

  public static final int constLowerK = 7;

  public static final int constLowerK0 = 35;

  public static final int constLowerK1 = 2;

  public static final int constLowerK2 = 0;

  public static final int constLowerK3 = 1;

  public static final int constLowerK4 = 29;

  public static final int constLowerL = 8;

  public static final int constLowerL0 = 36;

  public static final int constLowerL1 = 3;

  public static final int constLowerL2 = 1;

  public static final int constLowerL3 = 2;

  public static final int constLowerL4 = 30;

  public static final int constLowerM = 9;

  public static final int constLowerM0 = 37;

  public static final int constLowerM1 = 4;

  public static final int constLowerM2 = 2;

  public static final int constLowerM3 = 3;

  public static final int constLowerM4 = 31;

  public static final int constLowerN = 10;

  /**
   * Holds 39 after constLowerM0 at 37, skipping 38. constLowerN1 skips a value the same way, going
   * from 4 to 6.
   */
  public static final int constLowerN0 = 39;

  public static final int constLowerN1 = 6;

  public static final int constLowerN2 = 3;

  public static final int constLowerN3 = 4;

  public static final int constLowerN4 = 32;

  public static final int constLowerO = 11;

  public static final int constLowerO0 = 40;

  public static final int constLowerO1 = 7;

  public static final int constLowerO2 = 4;

  public static final int constLowerO3 = 5;

  public static final int constLowerO4 = 33;

  public static final int constLowerP = 12;

  public static final int constLowerP0 = 41;

  public static final int constLowerP1 = 8;

  public static final int constLowerP2 = 5;

  public static final int constLowerP3 = 6;

  public static final int constLowerP4 = 34;

  public static final int constLowerQ = 13;

  /**
   * Holds 0 after constLowerP0 at 41. The lowercase 0-suffix values after this stay between 0 and
   * 2.
   */
  public static final int constLowerQ0 = 0;

  public static final int constLowerQ1 = 9;

  public static final int constLowerQ2 = 6;

  public static final int constLowerQ3 = 7;

  public static final int constLowerQ4 = 35;

  public static final int constLowerR = 14;

  public static final int constLowerR0 = 1;

  public static final int constLowerR1 = 0;

  public static final int constLowerR2 = 7;

  public static final int constLowerR3 = 8;

  public static final int constLowerR4 = 36;

  public static final int constLowerS = 15;

  public static final int constLowerS0 = 0;

  public static final int constLowerS1 = 1;

  public static final int constLowerS2 = 8;

  public static final int constLowerS3 = 9;

  public static final int constLowerS4 = 37;

  public static final int constLowerT = 16;

  public static final int constLowerT0 = 1;

  public static final int constLowerT1 = 2;

  public static final int constLowerT2 = 9;

  /**
   * Holds 0 and begins the last lowercase 3-suffix sequence, which runs to 6 at constLowerZ3.
   */
  public static final int constLowerT3 = 0;

  public static final int constLowerT4 = 38;

  public static final int constLowerU = 17;

  public static final int constLowerU0 = 2;

  public static final int constLowerU1 = 3;

  public static final int constLowerU2 = 10;

  public static final int constLowerU3 = 1;

  public static final int constLowerU4 = 39;

  public static final int constLowerV = 18;

  public static final int constLowerV0 = 0;

  public static final int constLowerV1 = 4;

  public static final int constLowerV2 = 11;

  public static final int constLowerV3 = 2;

  public static final int constLowerV4 = 40;

  public static final int constLowerW = 19;

  public static final int constLowerW0 = 1;

  public static final int constLowerW1 = 5;

  public static final int constLowerW2 = 12;

  public static final int constLowerW3 = 3;

  public static final int constLowerW4 = 41;

  public static final int constLowerX = 20;

  public static final int constLowerX0 = 0;

  public static final int constLowerX1 = 6;

  public static final int constLowerX2 = 13;

  public static final int constLowerX3 = 4;

  public static final int constLowerX4 = 42;

  public static final int constLowerY = 21;

  public static final int constLowerY0 = 0;

  public static final int constLowerY1 = 7;

  public static final int constLowerY2 = 14;

  public static final int constLowerY3 = 5;

  public static final int constLowerY4 = 43;

  /**
   * Holds 23 after constLowerY at 21, so no bare lowercase constant holds 22.
   */
  public static final int constLowerZ = 23;

  public static final int constLowerZ0 = 1;

  public static final int constLowerZ1 = 8;

  public static final int constLowerZ2 = 15;

  public static final int constLowerZ3 = 6;

  /**
   * Holds 44, and constA4 continues the same sequence at 45.
   */
  public static final int constLowerZ4 = 44;

  /**
   * Holds 29 values in ascending order, so positions 0 to 28 are valid. The run 2130969030 to
   * 2130969035 appears again as a block in attrSetUpperD1Two. The final modifier fixes only the
   * reference: a write to an element is seen by every reader of the field.
   */
  public static final int[] attrSetLowerAFour = new int[] {
    2130968731,
    2130968738,
    2130968739,
    2130969030,
    2130969031,
    2130969032,
    2130969033,
    2130969034,
    2130969035,
    2130969107,
    2130969131,
    2130969132,
    2130969177,
    2130969331,
    2130969339,
    2130969345,
    2130969346,
    2130969358,
    2130969405,
    2130969433,
    2130969560,
    2130969691,
    2130969754,
    2130969763,
    2130969764,
    2130969911,
    2130969915,
    2130970060,
    2130970074
  };

  /**
   * One value, so only position 0 exists. The same value is first in attrSetUpperQTwo,
   * attrSetLowerP0Two and attrSetUpperW0Two.
   */
  public static final int[] attrSetLowerBThree = new int[] {
    16842931
  };

  /**
   * One value, which also appears in attrSetUpperATwo, attrSetUpperLTwo, attrSetUpperMTwo,
   * attrSetUpperOTwo, attrSetUpperB1Two and attrSetUpperE1Two.
   */
  public static final int[] attrSetLowerCThree = new int[] {
    16843071
  };

  /**
   * The empty initializer gives a non-null array of length 0. A loop over it runs zero times, and
   * any index throws ArrayIndexOutOfBoundsException, including the 0 that many constants here
   * hold.
   */
  public static final int[] attrSetLowerDThree = new int[] {
  };

  /**
   * Six values, five of which also appear in attrSetLowerAFour; 2130968943 does not.
   */
  public static final int[] attrSetLowerEThree = new int[] {
    2130968731,
    2130968738,
    2130968943,
    2130969331,
    2130969915,
    2130970074
  };

  /**
   * Two values, at positions 0 and 1.
   */
  public static final int[] attrSetLowerFThree = new int[] {
    2130969206,
    2130969412
  };

  /**
   * Eight values. The first is in the smaller of the two magnitude ranges used in this file, and
   * the other seven are in the larger one.
   */
  public static final int[] attrSetLowerGThree = new int[] {
    16842994,
    2130968838,
    2130968841,
    2130969548,
    2130969549,
    2130969686,
    2130969849,
    2130969857
  };

  /**
   * The same six values in the same order as attrSetLowerS1Two. They are still two separate
   * objects from two array creations, so == between them is false and a write to one leaves the
   * other unchanged.
   */
  public static final int[] attrSetLowerHThree = new int[] {
    16843036,
    16843156,
    16843157,
    16843158,
    16843532,
    16843533
  };

  /**
   * Two values. 16843161 is also the only value of attrSetLowerT1Two and the first value of
   * attrSetLowerJFour.
   */
  public static final int[] attrSetLowerIThree = new int[] {
    16842960,
    16843161
  };

  /**
   * Four values; the last three are consecutive, 16843849 to 16843851.
   */
  public static final int[] attrSetLowerJFour = new int[] {
    16843161,
    16843849,
    16843850,
    16843851
  };

  /**
   * Nine values, including 2130969177, which is the only value of attrSetUpperTTwo and recurs in
   * many arrays here.
   */
  public static final int[] attrSetLowerKFour = new int[] {
    16842964,
    16843919,
    16844096,
    2130969177,
    2130969207,
    2130969535,
    2130969536,
    2130969537,
    2130969901
  };

  /**
   * Four values in two consecutive pairs. Of the numbers between the pairs, 2130969894 is in
   * attrSetLowerZ0Two, and 2130969895 and 2130969896 make up attrSetUpperB0Two.
   */
  public static final int[] attrSetLowerLFour = new int[] {
    2130969892,
    2130969893,
    2130969897,
    2130969898
  };

  /**
   * Three consecutive values, 2130969531 to 2130969533.
   */
  public static final int[] attrSetLowerMFour = new int[] {
    2130969531,
    2130969532,
    2130969533
  };

  /**
   * A second array of length 0, separate from attrSetLowerDThree. Every index into it throws.
   */
  public static final int[] attrSetLowerNTwo = new int[] {
  };

  /**
   * Four values; the last two differ by 2.
   */
  public static final int[] attrSetLowerOTwo = new int[] {
    16843033,
    2130969880,
    2130970056,
    2130970058
  };

  /**
   * Four values. The first, 16843074, also appears in attrSetLowerV1Two, and the other three are
   * consecutive.
   */
  public static final int[] attrSetLowerPThree = new int[] {
    16843074,
    2130970046,
    2130970047,
    2130970048
  };

  /**
   * Seven values, all in the smaller magnitude range. It starts with 16842804, which also leads
   * several arrays, among them attrSetLowerRTwo and attrSetUpperCTwo.
   */
  public static final int[] attrSetLowerQTwo = new int[] {
    16842804,
    16843117,
    16843118,
    16843119,
    16843120,
    16843666,
    16843667
  };

  /**
   * Twenty-two values, positions 0 to 21. Its last four values, plus 2130969290 and 2130969299,
   * line up with the tail of attrSetLowerZ1Two, but at shifted positions: 2130969961 is at 20 here
   * and at 14 there.
   */
  public static final int[] attrSetLowerRTwo = new int[] {
    16842804,
    2130968701,
    2130968702,
    2130968703,
    2130968704,
    2130968705,
    2130969149,
    2130969150,
    2130969151,
    2130969152,
    2130969154,
    2130969155,
    2130969156,
    2130969157,
    2130969181,
    2130969245,
    2130969290,
    2130969299,
    2130969459,
    2130969541,
    2130969961,
    2130970017
  };

  /**
   * 127 values, the longest array in the class, so valid positions are 0 to 126. Adding or
   * removing an entry moves every later value to a new position.
   */
  public static final int[] attrSetLowerSThree = new int[] {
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

  /**
   * Twenty-two values; position 1 begins a run of five consecutive numbers, 2130968743 to
   * 2130968747.
   */
  public static final int[] attrSetLowerTTwo = new int[] {
    2130968732,
    2130968743,
    2130968744,
    2130968745,
    2130968746,
    2130968747,
    2130968749,
    2130968750,
    2130968751,
    2130968752,
    2130968753,
    2130968754,
    2130968755,
    2130968756,
    2130968757,
    2130969347,
    2130969348,
    2130969616,
    2130969698,
    2130969700,
    2130970168,
    2130970169
  };

  /**
   * Nine values; 16843065 at position 0 is the only one in the smaller range.
   */
  public static final int[] attrSetLowerUTwo = new int[] {
    16843065,
    2130969336,
    2130969406,
    2130969630,
    2130969842,
    2130969844,
    2130970091,
    2130970094,
    2130970099
  };

  /**
   * Seventeen values; positions 3 to 9 hold the consecutive run 2130969225 to 2130969231.
   */
  public static final int[] attrSetLowerVTwo = new int[] {
    2130968625,
    2130968740,
    2130969177,
    2130969225,
    2130969226,
    2130969227,
    2130969228,
    2130969229,
    2130969230,
    2130969231,
    2130969340,
    2130969624,
    2130969690,
    2130969711,
    2130969713,
    2130969714,
    2130969792
  };

  /**
   * Three values, one small and two large.
   */
  public static final int[] attrSetLowerWTwo = new int[] {
    16843072,
    2130969018,
    2130969427
  };

  /**
   * Twenty-four values. Positions 14 to 20 hold exactly the seven values of attrSetLowerH0Two in
   * the same order, so position k there matches position k+14 here. Positions 0 to 4 match
   * positions 0 to 4 of attrSetLowerM1Two.
   */
  public static final int[] attrSetLowerXTwo = new int[] {
    16843039,
    16843040,
    16843840,
    2130968740,
    2130968770,
    2130968771,
    2130968772,
    2130968773,
    2130968774,
    2130968776,
    2130968777,
    2130968778,
    2130968779,
    2130969306,
    2130969565,
    2130969566,
    2130969567,
    2130969711,
    2130969713,
    2130969714,
    2130969717,
    2130969829,
    2130969837,
    2130969841
  };

  /**
   * One value; only position 0 is valid.
   */
  public static final int[] attrSetLowerYTwo = new int[] {
    2130968670
  };

  /**
   * Two values.
   */
  public static final int[] attrSetLowerZTwo = new int[] {
    2130969772,
    2130969840
  };

  /**
   * Thirteen values. It includes 2130969036, 2130969037, 2130969039, 2130969040 and 2130969042 but
   * not 2130969038 or 2130969041, while attrSetLowerL1Two holds the whole run.
   */
  public static final int[] attrSetUpperATwo = new int[] {
    16843071,
    16843072,
    2130968847,
    2130968848,
    2130968849,
    2130968851,
    2130968852,
    2130968853,
    2130969036,
    2130969037,
    2130969039,
    2130969040,
    2130969042
  };

  /**
   * Four values; the last three are consecutive.
   */
  public static final int[] attrSetUpperBTwo = new int[] {
    16843016,
    2130968872,
    2130968873,
    2130968874
  };

  /**
   * Forty-two values, positions 0 to 41; it holds the pair 2130969829 and 2130969837 that also
   * makes up attrSetUpperE0Two.
   */
  public static final int[] attrSetUpperCTwo = new int[] {
    16842804,
    16842901,
    16842904,
    16842923,
    16843039,
    16843087,
    16843237,
    2130968878,
    2130968879,
    2130968883,
    2130968884,
    2130968887,
    2130968888,
    2130968889,
    2130968891,
    2130968892,
    2130968893,
    2130968894,
    2130968895,
    2130968896,
    2130968897,
    2130968902,
    2130968903,
    2130968904,
    2130968906,
    2130968936,
    2130968937,
    2130968938,
    2130968939,
    2130968940,
    2130968941,
    2130968942,
    2130969193,
    2130969337,
    2130969359,
    2130969363,
    2130969799,
    2130969829,
    2130969837,
    2130969846,
    2130970007,
    2130970022
  };

  /**
   * Seven values. 2130969822 and 2130969859 also appear in attrSetLowerW0Two.
   */
  public static final int[] attrSetUpperDTwo = new int[] {
    2130968877,
    2130968898,
    2130968899,
    2130968900,
    2130969822,
    2130969858,
    2130969859
  };

  /**
   * Three values two apart: 2130969407, 2130969409 and 2130969411. The 2130969408 between them
   * belongs to attrSetLowerQ0Two.
   */
  public static final int[] attrSetUpperETwo = new int[] {
    2130969407,
    2130969409,
    2130969411
  };

  /**
   * Two values, three apart.
   */
  public static final int[] attrSetUpperFTwo = new int[] {
    2130968932,
    2130968935
  };

  /**
   * Three values. 2130969596 in the middle is also the only value of attrSetLowerC1Two.
   */
  public static final int[] attrSetUpperGTwo = new int[] {
    2130968933,
    2130969596,
    2130969824
  };

  /**
   * Twenty-four values; positions 4 to 11 form the consecutive run 2130969209 to 2130969216.
   */
  public static final int[] attrSetUpperHTwo = new int[] {
    2130968947,
    2130968948,
    2130968949,
    2130969043,
    2130969209,
    2130969210,
    2130969211,
    2130969212,
    2130969213,
    2130969214,
    2130969215,
    2130969216,
    2130969224,
    2130969301,
    2130969619,
    2130969810,
    2130969812,
    2130969902,
    2130970060,
    2130970062,
    2130970063,
    2130970070,
    2130970073,
    2130970076
  };

  /**
   * Two consecutive values.
   */
  public static final int[] attrSetUpperITwo = new int[] {
    2130969469,
    2130969470
  };

  /**
   * Five values, three small and two large.
   */
  public static final int[] attrSetUpperJTwo = new int[] {
    16843173,
    16843551,
    16844359,
    2130968671,
    2130969455
  };

  /**
   * Four values. Three of them also appear in attrSetUpperA0Two, but at positions 0, 1 and 5 there
   * instead of 0, 1 and 2 here.
   */
  public static final int[] attrSetUpperKTwo = new int[] {
    16843015,
    2130968835,
    2130968845,
    2130968846
  };

  /**
   * 124 values, positions 0 to 123. Its first 13 values match those of attrSetUpperOTwo; from
   * 16843551 on, the same value sits two positions further along in that array.
   */
  public static final int[] attrSetUpperLTwo = new int[] {
    16842948,
    16842960,
    16842972,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843039,
    16843040,
    16843071,
    16843072,
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843701,
    16843702,
    16843770,
    16843840,
    2130968678,
    2130968682,
    2130968764,
    2130968765,
    2130968766,
    2130968871,
    2130969025,
    2130969026,
    2130969147,
    2130969264,
    2130969265,
    2130969266,
    2130969267,
    2130969268,
    2130969269,
    2130969270,
    2130969271,
    2130969272,
    2130969273,
    2130969274,
    2130969275,
    2130969276,
    2130969278,
    2130969279,
    2130969280,
    2130969281,
    2130969282,
    2130969327,
    2130969471,
    2130969472,
    2130969473,
    2130969474,
    2130969475,
    2130969476,
    2130969477,
    2130969478,
    2130969479,
    2130969480,
    2130969481,
    2130969482,
    2130969483,
    2130969484,
    2130969485,
    2130969486,
    2130969487,
    2130969488,
    2130969489,
    2130969490,
    2130969491,
    2130969492,
    2130969493,
    2130969494,
    2130969495,
    2130969496,
    2130969497,
    2130969498,
    2130969499,
    2130969500,
    2130969501,
    2130969502,
    2130969503,
    2130969504,
    2130969505,
    2130969506,
    2130969507,
    2130969508,
    2130969509,
    2130969510,
    2130969511,
    2130969512,
    2130969513,
    2130969514,
    2130969515,
    2130969516,
    2130969518,
    2130969519,
    2130969520,
    2130969521,
    2130969522,
    2130969523,
    2130969524,
    2130969525,
    2130969526,
    2130969529,
    2130969534,
    2130969680,
    2130969681,
    2130969728,
    2130969740,
    2130969746,
    2130969767,
    2130969768,
    2130969769,
    2130970102,
    2130970104,
    2130970106,
    2130970175
  };

  /**
   * 115 values, positions 0 to 114; positions 1 to 5 hold the consecutive run 16842965 to
   * 16842969.
   */
  public static final int[] attrSetUpperMTwo = new int[] {
    16842948,
    16842965,
    16842966,
    16842967,
    16842968,
    16842969,
    16842972,
    16842996,
    16842997,
    16842998,
    16842999,
    16843000,
    16843001,
    16843002,
    16843039,
    16843040,
    16843071,
    16843072,
    16843699,
    16843700,
    16843701,
    16843702,
    16843840,
    16844091,
    16844092,
    2130968764,
    2130968765,
    2130968766,
    2130968871,
    2130968920,
    2130968921,
    2130968922,
    2130968923,
    2130968924,
    2130969022,
    2130969025,
    2130969026,
    2130969264,
    2130969265,
    2130969266,
    2130969267,
    2130969268,
    2130969269,
    2130969270,
    2130969271,
    2130969272,
    2130969273,
    2130969274,
    2130969275,
    2130969276,
    2130969278,
    2130969279,
    2130969280,
    2130969281,
    2130969282,
    2130969327,
    2130969463,
    2130969471,
    2130969472,
    2130969473,
    2130969474,
    2130969475,
    2130969476,
    2130969477,
    2130969478,
    2130969479,
    2130969480,
    2130969481,
    2130969482,
    2130969483,
    2130969484,
    2130969485,
    2130969486,
    2130969487,
    2130969488,
    2130969489,
    2130969490,
    2130969491,
    2130969492,
    2130969493,
    2130969494,
    2130969495,
    2130969496,
    2130969497,
    2130969498,
    2130969499,
    2130969500,
    2130969501,
    2130969502,
    2130969503,
    2130969504,
    2130969505,
    2130969506,
    2130969507,
    2130969508,
    2130969509,
    2130969510,
    2130969511,
    2130969512,
    2130969513,
    2130969514,
    2130969515,
    2130969516,
    2130969518,
    2130969519,
    2130969520,
    2130969521,
    2130969522,
    2130969523,
    2130969524,
    2130969525,
    2130969526,
    2130969529,
    2130969530,
    2130969534
  };

  /**
   * Two values.
   */
  public static final int[] attrSetUpperNTwo = new int[] {
    2130969028,
    2130969745
  };

  /**
   * 122 values. Positions 13 and 14 hold 16843189 and 16843190, which attrSetUpperLTwo lacks, so
   * 16843551 sits at 15 here but at 13 there.
   */
  public static final int[] attrSetUpperOTwo = new int[] {
    16842948,
    16842960,
    16842972,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843039,
    16843040,
    16843071,
    16843072,
    16843189,
    16843190,
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843701,
    16843702,
    16843770,
    16843840,
    2130968678,
    2130968682,
    2130968764,
    2130968765,
    2130968766,
    2130968871,
    2130969021,
    2130969025,
    2130969026,
    2130969125,
    2130969147,
    2130969264,
    2130969265,
    2130969266,
    2130969267,
    2130969268,
    2130969269,
    2130969270,
    2130969271,
    2130969272,
    2130969273,
    2130969274,
    2130969275,
    2130969276,
    2130969278,
    2130969279,
    2130969280,
    2130969281,
    2130969282,
    2130969327,
    2130969471,
    2130969472,
    2130969473,
    2130969474,
    2130969475,
    2130969476,
    2130969477,
    2130969478,
    2130969479,
    2130969480,
    2130969481,
    2130969482,
    2130969483,
    2130969484,
    2130969485,
    2130969486,
    2130969487,
    2130969488,
    2130969490,
    2130969491,
    2130969492,
    2130969493,
    2130969494,
    2130969495,
    2130969496,
    2130969497,
    2130969498,
    2130969499,
    2130969500,
    2130969501,
    2130969502,
    2130969503,
    2130969504,
    2130969505,
    2130969506,
    2130969507,
    2130969508,
    2130969509,
    2130969510,
    2130969511,
    2130969513,
    2130969514,
    2130969515,
    2130969516,
    2130969518,
    2130969519,
    2130969520,
    2130969521,
    2130969522,
    2130969523,
    2130969524,
    2130969525,
    2130969526,
    2130969529,
    2130969534,
    2130969680,
    2130969681,
    2130969728,
    2130969740,
    2130969746,
    2130969769,
    2130970104,
    2130970106
  };

  /**
   * Two values.
   */
  public static final int[] attrSetUpperPTwo = new int[] {
    2130969454,
    2130969900
  };

  /**
   * Seven values; the last two are consecutive, 2130969527 and 2130969528.
   */
  public static final int[] attrSetUpperQTwo = new int[] {
    16842931,
    2130969466,
    2130969467,
    2130969468,
    2130969517,
    2130969527,
    2130969528
  };

  /**
   * Eleven values; 2130969101 to 2130969106 are consecutive, then 2130969107 is skipped before
   * 2130969108.
   */
  public static final int[] attrSetUpperRTwo = new int[] {
    2130968696,
    2130969101,
    2130969102,
    2130969103,
    2130969104,
    2130969105,
    2130969106,
    2130969108,
    2130969109,
    2130969110,
    2130969626
  };

  /**
   * Eight values, the first two consecutive.
   */
  public static final int[] attrSetUpperSTwo = new int[] {
    2130968688,
    2130968689,
    2130968762,
    2130968955,
    2130969153,
    2130969305,
    2130969866,
    2130970028
  };

  /**
   * One value, 2130969177, which also appears in attrSetLowerAFour, attrSetLowerKFour,
   * attrSetUpperWTwo and several more arrays.
   */
  public static final int[] attrSetUpperTTwo = new int[] {
    2130969177
  };

  /**
   * Seven values; 2130969217 and 2130969218 at positions 2 and 3 are consecutive.
   */
  public static final int[] attrSetUpperUTwo = new int[] {
    2130968946,
    2130969177,
    2130969217,
    2130969218,
    2130969337,
    2130969846,
    2130969850
  };

  /**
   * Two consecutive values; the first is the only value of attrSetUpperXTwo.
   */
  public static final int[] attrSetUpperVTwo = new int[] {
    2130968768,
    2130968769
  };

  /**
   * Seventeen values, positions 0 to 16.
   */
  public static final int[] attrSetUpperWTwo = new int[] {
    16842766,
    2130968740,
    2130968741,
    2130968808,
    2130969177,
    2130969193,
    2130969232,
    2130969233,
    2130969337,
    2130969349,
    2130969618,
    2130969760,
    2130969799,
    2130969829,
    2130969837,
    2130969846,
    2130970150
  };

  /**
   * One value, matching position 0 of attrSetUpperVTwo.
   */
  public static final int[] attrSetUpperXTwo = new int[] {
    2130968768
  };

  /**
   * Two values.
   */
  public static final int[] attrSetUpperYTwo = new int[] {
    2130969444,
    2130969542
  };

  /**
   * Seven consecutive values, so position i holds 2130969291 plus i; position 6 holds 2130969297.
   */
  public static final int[] attrSetUpperZTwo = new int[] {
    2130969291,
    2130969292,
    2130969293,
    2130969294,
    2130969295,
    2130969296,
    2130969297
  };

  /**
   * Ten values; the five small ones come first, the five large ones after.
   */
  public static final int[] attrSetLowerA0Two = new int[] {
    16844082,
    16844083,
    16844095,
    16844143,
    16844144,
    2130969289,
    2130969298,
    2130969299,
    2130969300,
    2130970111
  };

  /**
   * Three values.
   */
  public static final int[] attrSetLowerB0Two = new int[] {
    16843017,
    16843264,
    2130969303
  };

  /**
   * Three values. attrSetLowerD0Two holds the same values minus the middle one, so 16842961 sits
   * at position 2 here and at 1 there.
   */
  public static final int[] attrSetLowerC0Two = new int[] {
    16842755,
    16842960,
    16842961
  };

  /**
   * Two values, both also in attrSetLowerC0Two.
   */
  public static final int[] attrSetLowerD0Two = new int[] {
    16842755,
    16842961
  };

  /**
   * Twelve values, all in the smaller range; the last four are consecutive, 16844048 to 16844051.
   */
  public static final int[] attrSetLowerE0Two = new int[] {
    16843165,
    16843166,
    16843169,
    16843170,
    16843171,
    16843172,
    16843265,
    16843275,
    16844048,
    16844049,
    16844050,
    16844051
  };

  /**
   * Two values. 16843173 is also first in attrSetUpperJTwo and third in attrSetUpperT0Two.
   */
  public static final int[] attrSetLowerF0Two = new int[] {
    16843173,
    16844052
  };

  /**
   * Fourteen values; positions 5 to 8 hold the consecutive run 2130969374 to 2130969377.
   */
  public static final int[] attrSetLowerG0Two = new int[] {
    2130968674,
    2130968780,
    2130968829,
    2130969044,
    2130969098,
    2130969374,
    2130969375,
    2130969376,
    2130969377,
    2130969709,
    2130969801,
    2130969802,
    2130969804,
    2130970177
  };

  /**
   * Seven values, all held in the same order at positions 14 to 20 of attrSetLowerXTwo.
   */
  public static final int[] attrSetLowerH0Two = new int[] {
    2130969565,
    2130969566,
    2130969567,
    2130969711,
    2130969713,
    2130969714,
    2130969717
  };

  /**
   * Nineteen values. Positions 0 to 9 hold the consecutive run 16843551 to 16843560.
   */
  public static final int[] attrSetLowerI0Two = new int[] {
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130969100,
    2130969304,
    2130969680,
    2130969682,
    2130970102,
    2130970104,
    2130970106
  };

  /**
   * Twenty-one values. The first 16 match attrSetLowerL0Two position for position; only positions
   * 16 to 20 differ.
   */
  public static final int[] attrSetLowerJ0Two = new int[] {
    16843551,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130969100,
    2130969304,
    2130969680,
    2130969682,
    2130970104,
    2130970106,
    2130970181,
    2130970182,
    2130970183,
    2130970184,
    2130970185
  };

  /**
   * Twelve values; positions 6 to 9 hold 2130969730 to 2130969733.
   */
  public static final int[] attrSetLowerK0Two = new int[] {
    2130969100,
    2130969147,
    2130969304,
    2130969452,
    2130969682,
    2130969728,
    2130969730,
    2130969731,
    2130969732,
    2130969733,
    2130969860,
    2130970104
  };

  /**
   * Twenty-one values, the same as attrSetLowerJ0Two up to position 15. Position 16 holds
   * 2130970179 here but 2130970181 there, and positions 17 to 20 hold 2130970181 to 2130970184
   * here against 2130970182 to 2130970185 there.
   */
  public static final int[] attrSetLowerL0Two = new int[] {
    16843551,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130969100,
    2130969304,
    2130969680,
    2130969682,
    2130970104,
    2130970106,
    2130970179,
    2130970181,
    2130970182,
    2130970183,
    2130970184
  };

  /**
   * Thirteen values; it ends with two consecutive triples, 2130970108 to 2130970110 and 2130970172
   * to 2130970174.
   */
  public static final int[] attrSetLowerM0Two = new int[] {
    2130969304,
    2130969682,
    2130969683,
    2130969684,
    2130969701,
    2130969703,
    2130969704,
    2130970108,
    2130970109,
    2130970110,
    2130970172,
    2130970173,
    2130970174
  };

  /**
   * Seventy-six values, positions 0 to 75. Between 2130969504 and 2130969506 the value 2130969505
   * is left out, which shifts every later position by one compared with a full run.
   */
  public static final int[] attrSetLowerN0Two = new int[] {
    16842948,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843701,
    16843702,
    2130968764,
    2130968765,
    2130968766,
    2130968871,
    2130969025,
    2130969026,
    2130969327,
    2130969471,
    2130969472,
    2130969473,
    2130969474,
    2130969475,
    2130969476,
    2130969477,
    2130969478,
    2130969479,
    2130969480,
    2130969481,
    2130969482,
    2130969483,
    2130969484,
    2130969485,
    2130969486,
    2130969487,
    2130969488,
    2130969489,
    2130969490,
    2130969491,
    2130969492,
    2130969493,
    2130969494,
    2130969495,
    2130969496,
    2130969497,
    2130969498,
    2130969499,
    2130969500,
    2130969501,
    2130969502,
    2130969503,
    2130969504,
    2130969506,
    2130969507,
    2130969508,
    2130969509,
    2130969510,
    2130969511,
    2130969512,
    2130969513,
    2130969514,
    2130969515,
    2130969516,
    2130969518,
    2130969519,
    2130969520,
    2130969521,
    2130969522,
    2130969523,
    2130969524,
    2130969525,
    2130969526,
    2130969529,
    2130969534,
    2130969617,
    2130969621,
    2130969629,
    2130969633
  };

  /**
   * Nine values; positions 2 to 4 are consecutive.
   */
  public static final int[] attrSetLowerO0Two = new int[] {
    16842927,
    16842948,
    16843046,
    16843047,
    16843048,
    2130969132,
    2130969137,
    2130969622,
    2130969845
  };

  /**
   * Four values, all in the smaller range.
   */
  public static final int[] attrSetLowerP0Two = new int[] {
    16842931,
    16842996,
    16842997,
    16843137
  };

  /**
   * Two values, four apart.
   */
  public static final int[] attrSetLowerQ0Two = new int[] {
    2130969404,
    2130969408
  };

  /**
   * Two consecutive values.
   */
  public static final int[] attrSetLowerR0Two = new int[] {
    16843436,
    16843437
  };

  /**
   * Four consecutive values, 2130968733 to 2130968736.
   */
  public static final int[] attrSetLowerS0Two = new int[] {
    2130968733,
    2130968734,
    2130968735,
    2130968736
  };

  /**
   * Six consecutive values, so position i holds 2130969568 plus i.
   */
  public static final int[] attrSetLowerT0Two = new int[] {
    2130969568,
    2130969569,
    2130969570,
    2130969571,
    2130969572,
    2130969573
  };

  /**
   * Six values; the last four are consecutive.
   */
  public static final int[] attrSetLowerU0Two = new int[] {
    16843296,
    16843916,
    2130969853,
    2130969854,
    2130969855,
    2130969856
  };

  /**
   * Twenty-two values. Positions 1 to 4 hold the same run that fills positions 0 to 3 of
   * attrSetLowerY0Two.
   */
  public static final int[] attrSetLowerV0Two = new int[] {
    16842964,
    16843191,
    16843192,
    16843193,
    16843194,
    16843237,
    2130968740,
    2130968741,
    2130969053,
    2130969177,
    2130969358,
    2130969360,
    2130969361,
    2130969362,
    2130969364,
    2130969365,
    2130969799,
    2130969829,
    2130969837,
    2130969903,
    2130969904,
    2130970075
  };

  /**
   * Four values.
   */
  public static final int[] attrSetLowerW0Two = new int[] {
    16842766,
    2130968876,
    2130969822,
    2130969859
  };

  /**
   * Ten values; it ends with the consecutive triple 2130970221 to 2130970223.
   */
  public static final int[] attrSetLowerX0Two = new int[] {
    16843277,
    2130969113,
    2130969114,
    2130969115,
    2130969116,
    2130969696,
    2130969777,
    2130970221,
    2130970222,
    2130970223
  };

  /**
   * Ten values; the first four match positions 1 to 4 of attrSetLowerV0Two.
   */
  public static final int[] attrSetLowerY0Two = new int[] {
    16843191,
    16843192,
    16843193,
    16843194,
    2130969425,
    2130969437,
    2130969438,
    2130969445,
    2130969446,
    2130969450
  };

  /**
   * Thirteen values; positions 3 to 6 hold 2130968880 to 2130968883.
   */
  public static final int[] attrSetLowerZ0Two = new int[] {
    16843237,
    2130968850,
    2130968878,
    2130968880,
    2130968881,
    2130968882,
    2130968883,
    2130969799,
    2130969829,
    2130969837,
    2130969894,
    2130969903,
    2130969904
  };

  /**
   * Eleven values; it ends with 2130970152, the second value of attrSetUpperD0Two.
   */
  public static final int[] attrSetUpperA0Two = new int[] {
    16843015,
    2130968835,
    2130968837,
    2130968839,
    2130968840,
    2130968845,
    2130968865,
    2130968885,
    2130969195,
    2130969202,
    2130970152
  };

  /**
   * Two consecutive values, which fall between the pairs in attrSetLowerLFour.
   */
  public static final int[] attrSetUpperB0Two = new int[] {
    2130969895,
    2130969896
  };

  /**
   * Five values.
   */
  public static final int[] attrSetUpperC0Two = new int[] {
    2130969133,
    2130969135,
    2130969136,
    2130969138,
    2130969460
  };

  /**
   * Two values. The second is the only value of attrSetLowerW1Two.
   */
  public static final int[] attrSetUpperD0Two = new int[] {
    2130968845,
    2130970152
  };

  /**
   * Two values that appear together in many arrays here, such as attrSetUpperCTwo and
   * attrSetUpperB1Two.
   */
  public static final int[] attrSetUpperE0Two = new int[] {
    2130969829,
    2130969837
  };

  /**
   * Six values in two consecutive triples.
   */
  public static final int[] attrSetUpperF0Two = new int[] {
    2130970031,
    2130970032,
    2130970033,
    2130970095,
    2130970096,
    2130970097
  };

  /**
   * Three values; only position 0 differs from attrSetUpperH0Two.
   */
  public static final int[] attrSetUpperG0Two = new int[] {
    16843958,
    16844159,
    2130969541
  };

  /**
   * Three values, matching attrSetUpperG0Two at positions 1 and 2.
   */
  public static final int[] attrSetUpperH0Two = new int[] {
    16842804,
    16844159,
    2130969541
  };

  /**
   * Two values.
   */
  public static final int[] attrSetUpperI0Two = new int[] {
    2130968934,
    2130969453
  };

  /**
   * Five values.
   */
  public static final int[] attrSetUpperJ0Two = new int[] {
    2130969561,
    2130969563,
    2130969690,
    2130969912,
    2130970061
  };

  /**
   * Six values. The first five also appear in attrSetUpperL0Two, and so does the last one,
   * 16843232.
   */
  public static final int[] attrSetUpperK0Two = new int[] {
    16842766,
    16842960,
    16843156,
    16843230,
    16843231,
    16843232
  };

  /**
   * Twenty-three values; positions 7 to 11 hold the run 16843233 to 16843237.
   */
  public static final int[] attrSetUpperL0Two = new int[] {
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

  /**
   * Nine values; positions 1 to 6 hold the consecutive run 16843052 to 16843057.
   */
  public static final int[] attrSetUpperM0Two = new int[] {
    16842926,
    16843052,
    16843053,
    16843054,
    16843055,
    16843056,
    16843057,
    2130969759,
    2130969905
  };

  /**
   * Six consecutive values, 2130969634 to 2130969639.
   */
  public static final int[] attrSetUpperN0Two = new int[] {
    2130969634,
    2130969635,
    2130969636,
    2130969637,
    2130969638,
    2130969639
  };

  /**
   * Ten values; positions 6 to 8 are consecutive.
   */
  public static final int[] attrSetUpperO0Two = new int[] {
    2130968678,
    2130968682,
    2130969147,
    2130969679,
    2130969681,
    2130969728,
    2130969767,
    2130969768,
    2130969769,
    2130970104
  };

  /**
   * Two values, three apart.
   */
  public static final int[] attrSetUpperP0Two = new int[] {
    2130969702,
    2130969705
  };

  /**
   * Six values.
   */
  public static final int[] attrSetUpperQ0Two = new int[] {
    2130968685,
    2130969099,
    2130969463,
    2130969640,
    2130969680,
    2130969847
  };

  /**
   * Two values.
   */
  public static final int[] attrSetUpperR0Two = new int[] {
    2130969117,
    2130969464
  };

  /**
   * Three consecutive values.
   */
  public static final int[] attrSetUpperS0Two = new int[] {
    2130969956,
    2130969957,
    2130969958
  };

  /**
   * Five values, three small and two large.
   */
  public static final int[] attrSetUpperT0Two = new int[] {
    16843093,
    16843097,
    16843173,
    2130969564,
    2130969829
  };

  /**
   * Fourteen values, positions 0 to 13.
   */
  public static final int[] attrSetUpperU0Two = new int[] {
    2130968740,
    2130969177,
    2130969423,
    2130969424,
    2130969429,
    2130969430,
    2130969434,
    2130969435,
    2130969436,
    2130969448,
    2130969449,
    2130969450,
    2130969458,
    2130969623
  };

  /**
   * Five values.
   */
  public static final int[] attrSetUpperV0Two = new int[] {
    2130969330,
    2130969432,
    2130969625,
    2130969711,
    2130969717
  };

  /**
   * Thirty-five values, positions 0 to 34; positions 16 to 23 form the run 2130969436 to
   * 2130969443.
   */
  public static final int[] attrSetUpperW0Two = new int[] {
    16842931,
    16842964,
    16842973,
    16843039,
    2130968811,
    2130969135,
    2130969136,
    2130969159,
    2130969177,
    2130969330,
    2130969424,
    2130969426,
    2130969428,
    2130969429,
    2130969430,
    2130969431,
    2130969436,
    2130969437,
    2130969438,
    2130969439,
    2130969440,
    2130969441,
    2130969442,
    2130969443,
    2130969447,
    2130969450,
    2130969451,
    2130969623,
    2130969829,
    2130969837,
    2130969906,
    2130969907,
    2130969908,
    2130969909,
    2130970084
  };

  /**
   * Two values.
   */
  public static final int[] attrSetUpperX0Two = new int[] {
    2130968931,
    2130969954
  };

  /**
   * Nineteen values; it ends with two runs, 2130969874 to 2130969878 and 2130970087 to 2130970089.
   */
  public static final int[] attrSetUpperY0Two = new int[] {
    2130968697,
    2130969143,
    2130969144,
    2130969145,
    2130969540,
    2130969613,
    2130969620,
    2130969685,
    2130969694,
    2130969707,
    2130969800,
    2130969874,
    2130969875,
    2130969876,
    2130969877,
    2130969878,
    2130970087,
    2130970088,
    2130970089
  };

  /**
   * Three values. 16843126 also appears in attrSetLowerQ1Two.
   */
  public static final int[] attrSetUpperZ0Two = new int[] {
    16843126,
    16843465,
    2130969708
  };

  /**
   * One value.
   */
  public static final int[] attrSetLowerA1Two = new int[] {
    2130969891
  };

  /**
   * Five values.
   */
  public static final int[] attrSetLowerB1Two = new int[] {
    16842972,
    16843551,
    2130969505,
    2130969680,
    2130970175
  };

  /**
   * One value, also found in attrSetUpperGTwo.
   */
  public static final int[] attrSetLowerC1Two = new int[] {
    2130969596
  };

  /**
   * Two values.
   */
  public static final int[] attrSetLowerD1Two = new int[] {
    2130969631,
    2130970153
  };

  /**
   * Two values.
   */
  public static final int[] attrSetLowerE1Two = new int[] {
    2130969710,
    2130969716
  };

  /**
   * Twelve values; positions 3 to 7 hold the consecutive run 2130969235 to 2130969239.
   */
  public static final int[] attrSetLowerF1Two = new int[] {
    16842948,
    16842987,
    16842993,
    2130969235,
    2130969236,
    2130969237,
    2130969238,
    2130969239,
    2130969465,
    2130969797,
    2130969865,
    2130969881
  };

  /**
   * One value.
   */
  public static final int[] attrSetLowerG1Two = new int[] {
    2130969413
  };

  /**
   * One value, 2130968775, which is the number left out of the runs at positions 4 to 12 of
   * attrSetLowerXTwo.
   */
  public static final int[] attrSetLowerH1Two = new int[] {
    2130968775
  };

  /**
   * Twelve values, positions 0 to 11.
   */
  public static final int[] attrSetLowerI1Two = new int[] {
    16842804,
    16843087,
    16843088,
    2130969118,
    2130969121,
    2130969177,
    2130969302,
    2130969338,
    2130969690,
    2130969903,
    2130969904,
    2130970059
  };

  /**
   * Twenty-seven values, positions 0 to 26.
   */
  public static final int[] attrSetLowerJ1Two = new int[] {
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

  /**
   * Ten values covering 2130969048 to 2130969058 except 2130969053. That gap puts 2130969054 at
   * position 5, and 2130969053 itself appears in attrSetLowerV0Two.
   */
  public static final int[] attrSetLowerK1Two = new int[] {
    2130969048,
    2130969049,
    2130969050,
    2130969051,
    2130969052,
    2130969054,
    2130969055,
    2130969056,
    2130969057,
    2130969058
  };

  /**
   * Eleven values. The first seven are the whole run 2130969036 to 2130969042.
   */
  public static final int[] attrSetLowerL1Two = new int[] {
    2130969036,
    2130969037,
    2130969038,
    2130969039,
    2130969040,
    2130969041,
    2130969042,
    2130969829,
    2130969837,
    2130969903,
    2130969904
  };

  /**
   * Eight values. The first five match positions 0 to 4 of attrSetLowerXTwo.
   */
  public static final int[] attrSetLowerM1Two = new int[] {
    16843039,
    16843040,
    16843840,
    2130968740,
    2130968770,
    2130969047,
    2130969829,
    2130969837
  };

  /**
   * Twenty-five values, positions 0 to 24.
   */
  public static final int[] attrSetLowerN1Two = new int[] {
    16842766,
    16842788,
    16843078,
    16843486,
    16843487,
    2130969328,
    2130969329,
    2130969456,
    2130969457,
    2130969632,
    2130970029,
    2130970030,
    2130970034,
    2130970035,
    2130970036,
    2130970040,
    2130970041,
    2130970042,
    2130970049,
    2130970050,
    2130970052,
    2130970091,
    2130970092,
    2130970093,
    2130970098
  };

  /**
   * Three consecutive values.
   */
  public static final int[] attrSetLowerO1Two = new int[] {
    2130969862,
    2130969863,
    2130969864
  };

  /**
   * Ten values.
   */
  public static final int[] attrSetLowerP1Two = new int[] {
    16843039,
    2130968617,
    2130968683,
    2130968737,
    2130968740,
    2130968741,
    2130969177,
    2130969614,
    2130969829,
    2130969837
  };

  /**
   * Five values; only the last is in the larger range.
   */
  public static final int[] attrSetLowerQ1Two = new int[] {
    16842930,
    16843126,
    16843131,
    16843362,
    2130969754
  };

  /**
   * Two values. 2130969027 is also first in attrSetUpperH1Two.
   */
  public static final int[] attrSetLowerR1Two = new int[] {
    16842960,
    2130969027
  };

  /**
   * Six values in the same order as attrSetLowerHThree, held in a separate array object.
   */
  public static final int[] attrSetLowerS1Two = new int[] {
    16843036,
    16843156,
    16843157,
    16843158,
    16843532,
    16843533
  };

  /**
   * One value, the second value of attrSetLowerIThree.
   */
  public static final int[] attrSetLowerT1Two = new int[] {
    16843161
  };

  /**
   * One value.
   */
  public static final int[] attrSetLowerU1Two = new int[] {
    2130969122
  };

  /**
   * Fourteen values, positions 0 to 13.
   */
  public static final int[] attrSetLowerV1Two = new int[] {
    16843044,
    16843045,
    16843074,
    2130969848,
    2130969873,
    2130969921,
    2130969922,
    2130969924,
    2130970037,
    2130970038,
    2130970039,
    2130970090,
    2130970100,
    2130970101
  };

  /**
   * One value, the last one in attrSetUpperA0Two.
   */
  public static final int[] attrSetLowerW1Two = new int[] {
    2130970152
  };

  /**
   * Three values, all in the smaller range.
   */
  public static final int[] attrSetLowerX1Two = new int[] {
    16842754,
    16842994,
    16843087
  };

  /**
   * Twenty-seven values. Positions 0 to 21 hold 2130969925 to 2130969946, then 2130969947 and
   * 2130969950 are left out, so position 22 holds 2130969948 and position 24 holds 2130969951.
   */
  public static final int[] attrSetLowerY1Two = new int[] {
    2130969925,
    2130969926,
    2130969927,
    2130969928,
    2130969929,
    2130969930,
    2130969931,
    2130969932,
    2130969933,
    2130969934,
    2130969935,
    2130969936,
    2130969937,
    2130969938,
    2130969939,
    2130969940,
    2130969941,
    2130969942,
    2130969943,
    2130969944,
    2130969945,
    2130969946,
    2130969948,
    2130969949,
    2130969951,
    2130969952,
    2130969953
  };

  /**
   * Sixteen values. Positions 12 to 15 hold four values that also appear at positions 16, 17, 20
   * and 21 of attrSetLowerRTwo.
   */
  public static final int[] attrSetLowerZ1Two = new int[] {
    16842901,
    16842902,
    16842903,
    16842904,
    16842906,
    16842907,
    16843105,
    16843106,
    16843107,
    16843108,
    16843692,
    16844165,
    2130969290,
    2130969299,
    2130969961,
    2130970017
  };

  /**
   * One value.
   */
  public static final int[] attrSetUpperA1Two = new int[] {
    2130970012
  };

  /**
   * Seventy-two values, positions 0 to 71; positions 7 to 17 form the run 2130968818 to
   * 2130968828.
   */
  public static final int[] attrSetUpperB1Two = new int[] {
    16842766,
    16842906,
    16843039,
    16843071,
    16843088,
    16843095,
    16843098,
    2130968818,
    2130968819,
    2130968820,
    2130968821,
    2130968822,
    2130968823,
    2130968824,
    2130968825,
    2130968826,
    2130968827,
    2130968828,
    2130969060,
    2130969061,
    2130969062,
    2130969063,
    2130969064,
    2130969065,
    2130969183,
    2130969184,
    2130969185,
    2130969186,
    2130969187,
    2130969188,
    2130969189,
    2130969190,
    2130969196,
    2130969197,
    2130969198,
    2130969199,
    2130969200,
    2130969201,
    2130969203,
    2130969204,
    2130969208,
    2130969332,
    2130969333,
    2130969334,
    2130969335,
    2130969341,
    2130969342,
    2130969343,
    2130969344,
    2130969723,
    2130969724,
    2130969725,
    2130969726,
    2130969727,
    2130969742,
    2130969743,
    2130969744,
    2130969756,
    2130969757,
    2130969758,
    2130969829,
    2130969837,
    2130969884,
    2130969885,
    2130969886,
    2130969887,
    2130969888,
    2130969889,
    2130969890,
    2130969916,
    2130969917,
    2130969918
  };

  /**
   * Three values; the last two are consecutive.
   */
  public static final int[] attrSetUpperC1Two = new int[] {
    16842804,
    2130969191,
    2130969192
  };

  /**
   * Thirty-small: thirty values, positions 0 to 29. Positions 5 to 10 hold the same run,
   * 2130969030 to 2130969035, that appears in attrSetLowerAFour.
   */
  public static final int[] attrSetUpperD1Two = new int[] {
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

  /**
   * Eight values; the first seven are in the smaller range.
   */
  public static final int[] attrSetUpperE1Two = new int[] {
    16842804,
    16842904,
    16842965,
    16842998,
    16843071,
    16843072,
    16843087,
    2130968740
  };

  /**
   * Twelve values. The first nine are the consecutive run 16843552 to 16843560.
   */
  public static final int[] attrSetUpperF1Two = new int[] {
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130970102
  };

  /**
   * Eleven values.
   */
  public static final int[] attrSetUpperG1Two = new int[] {
    16842960,
    2130968707,
    2130969023,
    2130969024,
    2130969164,
    2130969464,
    2130969677,
    2130969728,
    2130969882,
    2130970103,
    2130970105
  };

  /**
   * Five values; the last four are consecutive.
   */
  public static final int[] attrSetUpperH1Two = new int[] {
    2130969027,
    2130969786,
    2130969787,
    2130969788,
    2130969789
  };

  /**
   * Five values.
   */
  public static final int[] attrSetUpperI1Two = new int[] {
    16842752,
    16842970,
    2130969712,
    2130969715,
    2130970027
  };

  /**
   * Three values, all found in attrSetLowerV0Two at positions 0, 6 and 7.
   */
  public static final int[] attrSetUpperJ1Two = new int[] {
    16842964,
    2130968740,
    2130968741
  };

  /**
   * One value, which attrSetUpperLTwo and others hold at position 0.
   */
  public static final int[] attrSetUpperK1Two = new int[] {
    16842948
  };

  /**
   * Three values; the last two are consecutive. Valid positions are 0 to 2.
   */
  public static final int[] attrSetUpperL1Two = new int[] {
    16842960,
    16842994,
    16842995
  };

}
