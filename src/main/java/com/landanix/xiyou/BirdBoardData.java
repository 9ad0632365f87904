/*
 * Holds the game's fixed lookup data as nested short and byte arrays, plus two arrays of Chinese
 * help text, all written out in code. Tables in static fields are built once by the static
 * initializer when the class is first initialized, and every user shares them. Tables in instance
 * fields are rebuilt by each constructor call, so each object owns its own copies. The class has
 * no methods: its package-private fields are read directly by index. Nothing here checks an index,
 * so a row or column outside a table's size throws ArrayIndexOutOfBoundsException.
 */
package com.landanix.xiyou;

/**
 * 游戏使用的静态数据表与说明文本。
 */
public final class BirdBoardData {
    /**
     * The ten static final tables from stateAnimations to defaultCell are assigned once in the
     * static block and can never point elsewhere. Final fixes only the reference, though: their
     * rows are ordinary arrays, so a write to one element is seen by every reader in the program.
     */
    static final short[][][] stateAnimations;
    static final short[][] bridgeSpecs;
    static final short[][] rowSpans;
    static final short[][] columnIndex;
    static final short[][][] moveDeltas;
    static final short[][] scoreTable;
    static final short[][][] spriteFrames;
    static final short[][][] animSteps;
    static final short[][] bonusTable;
    static final short[][] defaultCell;
    /**
     * The seven static fields from sheetOffsetsA to explosionParams are not final, so any code in
     * the package may replace a whole table after class initialization. There is one copy per
     * class, so a replacement affects every reader. The three sheetOffsets tables and hintData use
     * byte rows, which limits each value to −128..127.
     */
    static byte[][] sheetOffsetsA;
    static byte[][] sheetOffsetsB;
    static byte[][] sheetOffsetsC;
    static short[][] levelSpecs;
    static byte[][] hintData;
    static short[][] bombParams;
    static short[][] explosionParams;
    /**
     * The thirteen fields from bannerDigits to borderRects are non-final instance fields. Each
     * constructor call gives them new arrays, and reassigning one later leaves other instances
     * untouched.
     */
    short[][] bannerDigits;
    short[][] largeDigits;
    short[][] hudDigits;
    short[][] bonusDigits1;
    short[][] bonusDigits2;
    short[][] bonusDigits3;
    short[][] popupDigits1;
    short[][] popupDigits2;
    short[][] popupDigits3;
    short[][] comboDigits1;
    short[][] comboDigits2;
    short[][] comboDigits3;
    short[][] borderRects;
    /**
     * The twenty-two fields from effect0Frames to effect10Sequence are final instance fields, so
     * the constructor must assign each exactly once; the compiler rejects any constructor path
     * that leaves one unassigned.
     */
    final short[][] effect0Frames;
    final short[][] effect0Sequence;
    final short[][] bonusSprites;
    final short[][] gridCoords;
    final short[][] comboRules;
    final short[][] rainbowRules;
    final short[][] effect1Frames;
    final short[][] effect1Sequence;
    final short[][] effect2Frames;
    final short[][] effect2Sequence;
    final short[][] effect3Frames;
    final short[][] effect3Sequence;
    final short[][] horizontalBeamFrames;
    final short[][] horizontalBeamSequence;
    final short[][] verticalBeamFrames;
    final short[][] verticalBeamSequence;
    final short[][] effect6Frames;
    final short[][] effect6Sequence;
    final short[][] comboFrames;
    final short[][] comboSequence;
    final short[][] effect10Frames;
    final short[][] effect10Sequence;
    /**
     * stageSpecs, introTexts and specialTexts are non-final and are the last fields the
     * constructor assigns.
     */
    short[][] stageSpecs;
    String[] introTexts;
    String[] specialTexts;

    static {
        // stateAnimations has ten groups holding 1, 4, 6, 1, 4, 4, 4, 1, 1 and 4 rows, and every
        // row has three values. Each row starts as new short[3], which Java fills with zeros, and
        // only the nonzero slots are then set. For example, arr9 has slots 0 and 2 set and ends as
        // {2, 0, 4}.
        short[][][] table = new short[10][][];
        // Group 0, like group 3 and defaultCell, is a single all-zero row {0, 0, 0}.
        table[0] = new short[][]{new short[3]};
        // Group 1 has two {0, 0, 0} rows followed by two {1, 0, 0} rows.
        short[][] arr1 = new short[4][];
        arr1[0] = new short[3];
        arr1[1] = new short[3];
        short[] arr2 = new short[3];
        arr2[0] = 1;
        arr1[2] = arr2;
        short[] arr3 = new short[3];
        arr3[0] = 1;
        arr1[3] = arr3;
        table[1] = arr1;
        // Group 2 follows the same split as group 1 with three of each: three {0, 0, 0} rows, then
        // three {1, 0, 0} rows.
        short[][] arr4 = new short[6][];
        arr4[0] = new short[3];
        arr4[1] = new short[3];
        arr4[2] = new short[3];
        short[] arr5 = new short[3];
        arr5[0] = 1;
        arr4[3] = arr5;
        short[] arr6 = new short[3];
        arr6[0] = 1;
        arr4[4] = arr6;
        short[] arr7 = new short[3];
        arr7[0] = 1;
        arr4[5] = arr7;
        table[2] = arr4;
        table[3] = new short[][]{new short[3]};
        // Group 4 has two {0, 0, 0} rows followed by two {2, 0, 4} rows.
        short[][] arr8 = new short[4][];
        arr8[0] = new short[3];
        arr8[1] = new short[3];
        short[] arr9 = new short[3];
        arr9[0] = 2;
        arr9[2] = 4;
        arr8[2] = arr9;
        short[] arr10 = new short[3];
        arr10[0] = 2;
        arr10[2] = 4;
        arr8[3] = arr10;
        table[4] = arr8;
        // Group 5 rows are {0,0,0}, {0,−2,0}, {0,−1,−2} and {0,1,−1}. Group 6 rows are {0,0,0},
        // {0,−2,0}, {0,0,−2} and {0,2,0}. Only the second and third values vary in these two
        // groups.
        short[][] arr11 = new short[4][];
        arr11[0] = new short[3];
        short[] arr12 = new short[3];
        arr12[1] = -2;
        arr11[1] = arr12;
        short[] arr13 = new short[3];
        arr13[1] = -1;
        arr13[2] = -2;
        arr11[2] = arr13;
        short[] arr14 = new short[3];
        arr14[1] = 1;
        arr14[2] = -1;
        arr11[3] = arr14;
        table[5] = arr11;
        short[][] arr15 = new short[4][];
        arr15[0] = new short[3];
        short[] arr16 = new short[3];
        arr16[1] = -2;
        arr15[1] = arr16;
        short[] arr17 = new short[3];
        arr17[2] = -2;
        arr15[2] = arr17;
        short[] arr18 = new short[3];
        arr18[1] = 2;
        arr15[3] = arr18;
        table[6] = arr15;
        // Groups 7 and 8 are the single rows {3, 0, 0} and {4, 0, 0}.
        short[][] arr19 = new short[1][];
        short[] arr20 = new short[3];
        arr20[0] = 3;
        arr19[0] = arr20;
        table[7] = arr19;
        short[][] arr21 = new short[1][];
        short[] arr22 = new short[3];
        arr22[0] = 4;
        arr21[0] = arr22;
        table[8] = arr21;
        // Group 9 is the only group whose rows all carry different first values, 0, 5, 6 and 7.
        // Each row has exactly one nonzero offset of magnitude 3: {0,0,−3}, {5,−3,0}, {6,0,3},
        // {7,3,0}.
        short[][] arr23 = new short[4][];
        short[] arr24 = new short[3];
        arr24[2] = -3;
        arr23[0] = arr24;
        short[] arr25 = new short[3];
        arr25[0] = 5;
        arr25[1] = -3;
        arr23[1] = arr25;
        short[] arr26 = new short[3];
        arr26[0] = 6;
        arr26[2] = 3;
        arr23[2] = arr26;
        short[] arr27 = new short[3];
        arr27[0] = 7;
        arr27[1] = 3;
        arr23[3] = arr27;
        table[9] = arr23;
        stateAnimations = table;

        // bridgeSpecs has eight rows whose fourth and fifth values are always 64. Rows 0 to 4 have
        // five values, with first values 2, 3, 4, 1 and 0. Rows 5 to 7 all start with 2 and add a
        // sixth value of 1, 2 and 3. Reading index 5 of rows 0 to 4 throws, because those rows
        // have no such slot.
        short[][] arr28 = new short[8][];
        short[] arr29 = new short[5];
        arr29[0] = 2;
        arr29[3] = 64;
        arr29[4] = 64;
        arr28[0] = arr29;
        short[] arr30 = new short[5];
        arr30[0] = 3;
        arr30[3] = 64;
        arr30[4] = 64;
        arr28[1] = arr30;
        short[] arr31 = new short[5];
        arr31[0] = 4;
        arr31[3] = 64;
        arr31[4] = 64;
        arr28[2] = arr31;
        short[] arr32 = new short[5];
        arr32[0] = 1;
        arr32[3] = 64;
        arr32[4] = 64;
        arr28[3] = arr32;
        short[] arr33 = new short[5];
        arr33[3] = 64;
        arr33[4] = 64;
        arr28[4] = arr33;
        short[] arr34 = new short[6];
        arr34[0] = 2;
        arr34[3] = 64;
        arr34[4] = 64;
        arr34[5] = 1;
        arr28[5] = arr34;
        short[] arr35 = new short[6];
        arr35[0] = 2;
        arr35[3] = 64;
        arr35[4] = 64;
        arr35[5] = 2;
        arr28[6] = arr35;
        short[] arr36 = new short[6];
        arr36[0] = 2;
        arr36[3] = 64;
        arr36[4] = 64;
        arr36[5] = 3;
        arr28[7] = arr36;
        bridgeSpecs = arr28;

        // rowSpans has four rows {k, 0, 0, 82, 82} for k = 0 to 3. columnIndex below has four rows
        // {k, 0, 0} for the same k.
        short[][] arr37 = new short[4][];
        short[] arr38 = new short[5];
        arr38[3] = 82;
        arr38[4] = 82;
        arr37[0] = arr38;
        short[] arr39 = new short[5];
        arr39[0] = 1;
        arr39[3] = 82;
        arr39[4] = 82;
        arr37[1] = arr39;
        short[] arr40 = new short[5];
        arr40[0] = 2;
        arr40[3] = 82;
        arr40[4] = 82;
        arr37[2] = arr40;
        short[] arr41 = new short[5];
        arr41[0] = 3;
        arr41[3] = 82;
        arr41[4] = 82;
        arr37[3] = arr41;
        rowSpans = arr37;

        short[][] arr42 = new short[4][];
        arr42[0] = new short[3];
        short[] arr43 = new short[3];
        arr43[0] = 1;
        arr42[1] = arr43;
        short[] arr44 = new short[3];
        arr44[0] = 2;
        arr42[2] = arr44;
        short[] arr45 = new short[3];
        arr45[0] = 3;
        arr42[3] = arr45;
        columnIndex = arr42;

        // moveDeltas holds two groups of six rows. Each row has twelve values that read as four
        // triples, whose first values run 0, 1, 2, 3 in group 0 and 4, 5, 6, 7 in group 1. In
        // group 0 each triple pairs its first value with ±m, ±m, where m runs 11, 10, 9, 8, 9, 10
        // across the six rows. Row 0, for instance, is {0,−11,−11, 1,11,−11, 2,−11,11, 3,11,11}.
        short[][][] arr46 = new short[2][][];
        short[][] arr47 = new short[6][];
        short[] arr48 = new short[12];
        arr48[1] = -11;
        arr48[2] = -11;
        arr48[3] = 1;
        arr48[4] = 11;
        arr48[5] = -11;
        arr48[6] = 2;
        arr48[7] = -11;
        arr48[8] = 11;
        arr48[9] = 3;
        arr48[10] = 11;
        arr48[11] = 11;
        arr47[0] = arr48;
        short[] arr49 = new short[12];
        arr49[1] = -10;
        arr49[2] = -10;
        arr49[3] = 1;
        arr49[4] = 10;
        arr49[5] = -10;
        arr49[6] = 2;
        arr49[7] = -10;
        arr49[8] = 10;
        arr49[9] = 3;
        arr49[10] = 10;
        arr49[11] = 10;
        arr47[1] = arr49;
        short[] arr50 = new short[12];
        arr50[1] = -9;
        arr50[2] = -9;
        arr50[3] = 1;
        arr50[4] = 9;
        arr50[5] = -9;
        arr50[6] = 2;
        arr50[7] = -9;
        arr50[8] = 9;
        arr50[9] = 3;
        arr50[10] = 9;
        arr50[11] = 9;
        arr47[2] = arr50;
        short[] arr51 = new short[12];
        arr51[1] = -8;
        arr51[2] = -8;
        arr51[3] = 1;
        arr51[4] = 8;
        arr51[5] = -8;
        arr51[6] = 2;
        arr51[7] = -8;
        arr51[8] = 8;
        arr51[9] = 3;
        arr51[10] = 8;
        arr51[11] = 8;
        arr47[3] = arr51;
        short[] arr52 = new short[12];
        arr52[1] = -9;
        arr52[2] = -9;
        arr52[3] = 1;
        arr52[4] = 9;
        arr52[5] = -9;
        arr52[6] = 2;
        arr52[7] = -9;
        arr52[8] = 9;
        arr52[9] = 3;
        arr52[10] = 9;
        arr52[11] = 9;
        arr47[4] = arr52;
        short[] arr53 = new short[12];
        arr53[1] = -10;
        arr53[2] = -10;
        arr53[3] = 1;
        arr53[4] = 10;
        arr53[5] = -10;
        arr53[6] = 2;
        arr53[7] = -10;
        arr53[8] = 10;
        arr53[9] = 3;
        arr53[10] = 10;
        arr53[11] = 10;
        arr47[5] = arr53;
        arr46[0] = arr47;
        // Group 1 follows the pattern {4,−n,−1, 5,n−1,−1, 6,0,−n, 7,0,n}, with n running 20, 19,
        // 18, 17, 18, 19. For row 0, n = 20 gives a fifth value of 19. Both groups rise and fall
        // symmetrically around row 3, so rows 2 and 4 hold equal values, and so do rows 1 and 5.
        short[][] arr54 = new short[6][];
        short[] arr55 = new short[12];
        arr55[0] = 4;
        arr55[1] = -20;
        arr55[2] = -1;
        arr55[3] = 5;
        arr55[4] = 19;
        arr55[5] = -1;
        arr55[6] = 6;
        arr55[8] = -20;
        arr55[9] = 7;
        arr55[11] = 20;
        arr54[0] = arr55;
        short[] arr56 = new short[12];
        arr56[0] = 4;
        arr56[1] = -19;
        arr56[2] = -1;
        arr56[3] = 5;
        arr56[4] = 18;
        arr56[5] = -1;
        arr56[6] = 6;
        arr56[8] = -19;
        arr56[9] = 7;
        arr56[11] = 19;
        arr54[1] = arr56;
        short[] arr57 = new short[12];
        arr57[0] = 4;
        arr57[1] = -18;
        arr57[2] = -1;
        arr57[3] = 5;
        arr57[4] = 17;
        arr57[5] = -1;
        arr57[6] = 6;
        arr57[8] = -18;
        arr57[9] = 7;
        arr57[11] = 18;
        arr54[2] = arr57;
        short[] arr58 = new short[12];
        arr58[0] = 4;
        arr58[1] = -17;
        arr58[2] = -1;
        arr58[3] = 5;
        arr58[4] = 16;
        arr58[5] = -1;
        arr58[6] = 6;
        arr58[8] = -17;
        arr58[9] = 7;
        arr58[11] = 17;
        arr54[3] = arr58;
        short[] arr59 = new short[12];
        arr59[0] = 4;
        arr59[1] = -18;
        arr59[2] = -1;
        arr59[3] = 5;
        arr59[4] = 17;
        arr59[5] = -1;
        arr59[6] = 6;
        arr59[8] = -18;
        arr59[9] = 7;
        arr59[11] = 18;
        arr54[4] = arr59;
        short[] arr60 = new short[12];
        arr60[0] = 4;
        arr60[1] = -19;
        arr60[2] = -1;
        arr60[3] = 5;
        arr60[4] = 18;
        arr60[5] = -1;
        arr60[6] = 6;
        arr60[8] = -19;
        arr60[9] = 7;
        arr60[11] = 19;
        arr54[5] = arr60;
        arr46[1] = arr54;
        moveDeltas = arr46;

        // scoreTable has eight five-value rows in two halves. Rows 0 to 3 start with 0 and end in
        // 16, 16. Their second and third values are set to 17 in the patterns none, second only,
        // third only and both, giving {0,17,17,16,16} for row 3. Rows 4 to 7 start with 1 and
        // carry varied values. Row 7 is the only row written as a full literal.
        short[][] arr61 = new short[8][];
        short[] arr62 = new short[5];
        arr62[3] = 16;
        arr62[4] = 16;
        arr61[0] = arr62;
        short[] arr63 = new short[5];
        arr63[1] = 17;
        arr63[3] = 16;
        arr63[4] = 16;
        arr61[1] = arr63;
        short[] arr64 = new short[5];
        arr64[2] = 17;
        arr64[3] = 16;
        arr64[4] = 16;
        arr61[2] = arr64;
        short[] arr65 = new short[5];
        arr65[1] = 17;
        arr65[2] = 17;
        arr65[3] = 16;
        arr65[4] = 16;
        arr61[3] = arr65;
        short[] arr66 = new short[5];
        arr66[0] = 1;
        arr66[1] = 9;
        arr66[3] = 9;
        arr66[4] = 13;
        arr61[4] = arr66;
        short[] arr67 = new short[5];
        arr67[0] = 1;
        arr67[1] = 20;
        arr67[3] = 9;
        arr67[4] = 13;
        arr61[5] = arr67;
        short[] arr68 = new short[5];
        arr68[0] = 1;
        arr68[2] = 13;
        arr68[3] = 13;
        arr68[4] = 10;
        arr61[6] = arr68;
        arr61[7] = new short[]{1, 14, 13, 13, 10};
        scoreTable = arr61;

        // spriteFrames has four groups of six five-value rows. The fourth and fifth values are
        // fixed within each group: 100 and 99, 114 and 114, 70 and 70, then 99 and 99. Groups 0 to
        // 2 number their rows' first values 0 to 5 in order.
        short[][][] table2 = new short[4][][];
        short[][] arr70 = new short[6][];
        short[] arr71 = new short[5];
        arr71[3] = 100;
        arr71[4] = 99;
        arr70[0] = arr71;
        short[] arr72 = new short[5];
        arr72[0] = 1;
        arr72[3] = 100;
        arr72[4] = 99;
        arr70[1] = arr72;
        short[] arr73 = new short[5];
        arr73[0] = 2;
        arr73[3] = 100;
        arr73[4] = 99;
        arr70[2] = arr73;
        short[] arr74 = new short[5];
        arr74[0] = 3;
        arr74[3] = 100;
        arr74[4] = 99;
        arr70[3] = arr74;
        short[] arr75 = new short[5];
        arr75[0] = 4;
        arr75[3] = 100;
        arr75[4] = 99;
        arr70[4] = arr75;
        short[] arr76 = new short[5];
        arr76[0] = 5;
        arr76[3] = 100;
        arr76[4] = 99;
        arr70[5] = arr76;
        table2[0] = arr70;
        short[][] arr77 = new short[6][];
        short[] arr78 = new short[5];
        arr78[1] = 3;
        arr78[2] = 2;
        arr78[3] = 114;
        arr78[4] = 114;
        arr77[0] = arr78;
        // Group 1 alone sets the second and third values, 3 and 2, in every row. Rows 1 to 5 are
        // written as literals, but row 0 is built slot by slot and equals {0, 3, 2, 114, 114}.
        arr77[1] = new short[]{1, 3, 2, 114, 114};
        arr77[2] = new short[]{2, 3, 2, 114, 114};
        arr77[3] = new short[]{3, 3, 2, 114, 114};
        arr77[4] = new short[]{4, 3, 2, 114, 114};
        arr77[5] = new short[]{5, 3, 2, 114, 114};
        table2[1] = arr77;
        short[][] arr79 = new short[6][];
        short[] arr80 = new short[5];
        arr80[3] = 70;
        arr80[4] = 70;
        arr79[0] = arr80;
        short[] arr81 = new short[5];
        arr81[0] = 1;
        arr81[3] = 70;
        arr81[4] = 70;
        arr79[1] = arr81;
        short[] arr82 = new short[5];
        arr82[0] = 2;
        arr82[3] = 70;
        arr82[4] = 70;
        arr79[2] = arr82;
        short[] arr83 = new short[5];
        arr83[0] = 3;
        arr83[3] = 70;
        arr83[4] = 70;
        arr79[3] = arr83;
        short[] arr84 = new short[5];
        arr84[0] = 4;
        arr84[3] = 70;
        arr84[4] = 70;
        arr79[4] = arr84;
        short[] arr85 = new short[5];
        arr85[0] = 5;
        arr85[3] = 70;
        arr85[4] = 70;
        arr79[5] = arr85;
        table2[2] = arr79;
        // Group 3 shifts the first values by one place: row 0 holds 5 and rows 1 to 5 hold 0 to 4.
        // The value at row r is therefore (r + 5) % 6; row 2, for example, gives 7 % 6 = 1.
        short[][] arr86 = new short[6][];
        short[] arr87 = new short[5];
        arr87[0] = 5;
        arr87[3] = 99;
        arr87[4] = 99;
        arr86[0] = arr87;
        short[] arr88 = new short[5];
        arr88[3] = 99;
        arr88[4] = 99;
        arr86[1] = arr88;
        short[] arr89 = new short[5];
        arr89[0] = 1;
        arr89[3] = 99;
        arr89[4] = 99;
        arr86[2] = arr89;
        short[] arr90 = new short[5];
        arr90[0] = 2;
        arr90[3] = 99;
        arr90[4] = 99;
        arr86[3] = arr90;
        short[] arr91 = new short[5];
        arr91[0] = 3;
        arr91[3] = 99;
        arr91[4] = 99;
        arr86[4] = arr91;
        short[] arr92 = new short[5];
        arr92[0] = 4;
        arr92[3] = 99;
        arr92[4] = 99;
        arr86[5] = arr92;
        table2[3] = arr86;
        spriteFrames = table2;

        // animSteps has four groups of six three-value rows. Groups 0, 1 and 3 hold equal values,
        // where row r is {r, 0, 0}, but each is its own array.
        short[][][] table3 = new short[4][][];
        short[][] arr94 = new short[6][];
        arr94[0] = new short[3];
        short[] arr95 = new short[3];
        arr95[0] = 1;
        arr94[1] = arr95;
        short[] arr96 = new short[3];
        arr96[0] = 2;
        arr94[2] = arr96;
        short[] arr97 = new short[3];
        arr97[0] = 3;
        arr94[3] = arr97;
        short[] arr98 = new short[3];
        arr98[0] = 4;
        arr94[4] = arr98;
        short[] arr99 = new short[3];
        arr99[0] = 5;
        arr94[5] = arr99;
        table3[0] = arr94;
        short[][] arr100 = new short[6][];
        arr100[0] = new short[3];
        short[] arr101 = new short[3];
        arr101[0] = 1;
        arr100[1] = arr101;
        short[] arr102 = new short[3];
        arr102[0] = 2;
        arr100[2] = arr102;
        short[] arr103 = new short[3];
        arr103[0] = 3;
        arr100[3] = arr103;
        short[] arr104 = new short[3];
        arr104[0] = 4;
        arr100[4] = arr104;
        short[] arr105 = new short[3];
        arr105[0] = 5;
        arr100[5] = arr105;
        table3[1] = arr100;
        // Group 2 is the only group with offsets. Its rows are {0,2,0}, {1,−1,−1}, {2,2,0},
        // {3,0,−3}, {4,−1,−1} and {5,4,0}, so the first value still equals the row index.
        short[][] arr106 = new short[6][];
        short[] arr107 = new short[3];
        arr107[1] = 2;
        arr106[0] = arr107;
        arr106[1] = new short[]{1, -1, -1};
        short[] arr108 = new short[3];
        arr108[0] = 2;
        arr108[1] = 2;
        arr106[2] = arr108;
        short[] arr109 = new short[3];
        arr109[0] = 3;
        arr109[2] = -3;
        arr106[3] = arr109;
        arr106[4] = new short[]{4, -1, -1};
        short[] arr110 = new short[3];
        arr110[0] = 5;
        arr110[1] = 4;
        arr106[5] = arr110;
        table3[2] = arr106;
        short[][] arr111 = new short[6][];
        arr111[0] = new short[3];
        short[] arr112 = new short[3];
        arr112[0] = 1;
        arr111[1] = arr112;
        short[] arr113 = new short[3];
        arr113[0] = 2;
        arr111[2] = arr113;
        short[] arr114 = new short[3];
        arr114[0] = 3;
        arr111[3] = arr114;
        short[] arr115 = new short[3];
        arr115[0] = 4;
        arr111[4] = arr115;
        short[] arr116 = new short[3];
        arr116[0] = 5;
        arr111[5] = arr116;
        table3[3] = arr111;
        animSteps = table3;

        // bonusTable is the single row {0, 0, 0, 75, 75}.
        short[][] arr117 = new short[1][];
        short[] arr118 = new short[5];
        arr118[3] = 75;
        arr118[4] = 75;
        arr117[0] = arr118;
        bonusTable = arr117;

        // defaultCell is one all-zero three-value row. It equals stateAnimations groups 0 and 3 in
        // content but is a separate array.
        defaultCell = new short[][]{new short[3]};

        // ---------- 图集偏移坐标（字节格式） ----------
        byte[][] byteTable = new byte[6][];
        // The second value of sheetOffsetsA steps by 16 from row to row, from 0 to 80, while the
        // fourth value is 15 or 16. Only rows 4 and 5 start with 1. Every value must fit a byte,
        // −128 to 127, or the array initializer fails to compile.
        byteTable[0] = new byte[]{ 0, 0, 56, 15 };
        byteTable[1] = new byte[]{ 0, 16, 57, 15 };
        byteTable[2] = new byte[]{ 0, 32, 57, 16 };
        byteTable[3] = new byte[]{ 0, 48, 57, 16 };
        byteTable[4] = new byte[]{ 1, 64, 57, 16 };
        byteTable[5] = new byte[]{ 1, 80, 57, 16 };


        sheetOffsetsA = byteTable;
        byte[][] byteTable2 = new byte[4][];
        // sheetOffsetsB steps its second value by 25, from 0 to 75, with a fourth value of 23 in
        // every row. Row 0's third value is 65; the other rows have 86.
        byteTable2[0] = new byte[]{ 0, 0, 65, 23 };
        byteTable2[1] = new byte[]{ 0, 25, 86 , 23};
        byteTable2[2] = new byte[]{ 0, 50, 86, 23 };
        byteTable2[3] = new byte[]{ 0, 75, 86, 23 };
        sheetOffsetsB = byteTable2;

        byte[][] intTable = new byte[3][];
        // sheetOffsetsC is built in a local named intTable but holds byte rows like the other two
        // tables. Its first values are 0, 40 and 79.
        intTable[0] = new byte[]{0, 0, 38, 18};
        intTable[1] = new byte[]{40, 0, 38, 19};
        intTable[2] = new byte[]{ 79, 1, 38, 17 };
        sheetOffsetsC = intTable;




        // levelSpecs has ten four-value short rows. First values rise from 0 in row 1 to 85 in row
        // 9, and row 0 holds the largest, 95. The fourth values stay between 11 and 16.
        short[][] a = new short[10][];
        a[0] = new short[]{95, 2, 9, 11};
        a[1] = new short[]{0, 2, 6, 12};
        a[2] = new short[]{8, 3, 10, 11};
        a[3] = new short[]{20, 1, 8, 15};
        a[4] = new short[]{30, 1, 10, 14};
        a[5] = new short[]{42, 2, 9, 13};
        a[6] = new short[]{53, 1, 8, 15};
        a[7] = new short[]{63, 1, 9, 15};
        a[8] = new short[]{74, 0, 9, 16};
        a[9] = new short[]{85, 1, 8, 14};
        levelSpecs = a;

// 初始化 transform（3组，每组4个字节）
        byte[][] transform = new byte[3][];
        // In each row after the first, the first value is at least the previous row's first plus
        // third value: 0 + 93 = 93 ≤ 96, and 96 + 20 = 116 ≤ 119.
        transform[0] = new byte[]{0, 0, 93, 22};
        transform[1] = new byte[]{ 96, 2, 20, 20};
        transform[2] = new byte[]{ 119, 1, 19, 19 };
        hintData = transform;

        // bombParams needs short rows because its first values are 0, 74, 148 and 223, and from
        // 148 on they exceed the byte range. Second values are 0 and fourth values 19 throughout,
        // and the third values are 72 except 71 in row 3.
        short[][] arr122 = new short[4][];
        short[] arr123 = new short[4];
        arr123[2] = 72;
        arr123[3] = 19;
        arr122[0] = arr123;
        short[] arr124 = new short[4];
        arr124[0] = 74;
        arr124[2] = 72;
        arr124[3] = 19;
        arr122[1] = arr124;
        short[] arr125 = new short[4];
        arr125[0] = 148;
        arr125[2] = 72;
        arr125[3] = 19;
        arr122[2] = arr125;
        short[] arr126 = new short[4];
        arr126[0] = 223;
        arr126[2] = 71;
        arr126[3] = 19;
        arr122[3] = arr126;
        bombParams = arr122;

        // explosionParams has six rows with first values 0, 28, 57, 86, 116 and 144, and a fourth
        // value of 12. The exception is row 4, {116, 1, 27, 11}, the only row written as a literal
        // and the only one with a nonzero second value.
        short[][] arr127 = new short[6][];
        short[] arr128 = new short[4];
        arr128[2] = 27;
        arr128[3] = 12;
        arr127[0] = arr128;
        short[] arr129 = new short[4];
        arr129[0] = 28;
        arr129[2] = 28;
        arr129[3] = 12;
        arr127[1] = arr129;
        short[] arr130 = new short[4];
        arr130[0] = 57;
        arr130[2] = 28;
        arr130[3] = 12;
        arr127[2] = arr130;
        short[] arr131 = new short[4];
        arr131[0] = 86;
        arr131[2] = 29;
        arr131[3] = 12;
        arr127[3] = arr131;
        arr127[4] = new short[]{116, 1, 27, 11};
        short[] arr132 = new short[4];
        arr132[0] = 144;
        arr132[2] = 26;
        arr132[3] = 12;
        arr127[5] = arr132;
        explosionParams = arr127;
    }

    /**
     * Each call allocates all thirty-eight instance tables afresh and assigns each field once. Two
     * instances therefore share no rows, and editing one instance's table leaves the other's
     * unchanged. Static tables are not touched here; they are already built by the time any
     * constructor runs.
     */
    public BirdBoardData() {
        short[][] a = new short[10][];
        // bannerDigits rows all have second value 0 and fourth value 39. Row 1 is the narrowest,
        // with a third value of 17; the others have 20 to 22.
        a[0] = new short[]{3, 0, 22, 39};
        a[1] = new short[]{34, 0, 17, 39};
        a[2] = new short[]{59, 0, 21, 39};
        a[3] = new short[]{89, 0, 21, 39};
        a[4] = new short[]{116, 0, 21, 39};
        a[5] = new short[]{145, 0, 21, 39};
        a[6] = new short[]{174, 0, 21, 39};
        a[7] = new short[]{202, 0, 21, 39};
        a[8] = new short[]{231, 0, 20, 39};
        a[9] = new short[]{258, 0, 22, 39};
        bannerDigits = a;

        // A new outer array is allocated before each table. Filling the previous one again would
        // overwrite bannerDigits's rows through the shared reference.
        a = new short[10][];
        // largeDigits rows all have second value 0 and fourth value 35. Third values are 32 except
        // in rows 1, 4 and 7, which hold 23, 36 and 27.
        a[0] = new short[]{0, 0, 32, 35};
        a[1] = new short[]{32, 0, 23, 35};
        a[2] = new short[]{57, 0, 32, 35};
        a[3] = new short[]{91, 0, 32, 35};
        a[4] = new short[]{124, 0, 36, 35};
        a[5] = new short[]{160, 0, 32, 35};
        a[6] = new short[]{195, 0, 32, 35};
        a[7] = new short[]{229, 0, 27, 35};
        a[8] = new short[]{258, 0, 32, 35};
        a[9] = new short[]{293, 0, 32, 35};
        largeDigits = a;

        a = new short[10][];
        // hudDigits ends every row in 22. First values rise from 1 to 140, and third values stay
        // between 8 and 14.
        a[0] = new short[]{1, 0, 14, 22};
        a[1] = new short[]{20, 0, 8, 22};
        a[2] = new short[]{32, 0, 13, 22};
        a[3] = new short[]{49, 0, 13, 22};
        a[4] = new short[]{64, 0, 12, 22};
        a[5] = new short[]{79, 0, 12, 22};
        a[6] = new short[]{93, 0, 14, 22};
        a[7] = new short[]{109, 0, 14, 22};
        a[8] = new short[]{126, 0, 13, 22};
        a[9] = new short[]{140, 0, 14, 22};
        hudDigits = a;

        a = new short[10][];
        // bonusDigits1, bonusDigits2 and bonusDigits3 hold the same first, third and fourth values at
        // each index. They differ only in the second value, 122, 61 and 0, a step of 61. Changing
        // one row's first or third value means changing it in all three tables.
        a[0] = new short[]{0, 122, 54, 51};
        a[1] = new short[]{83, 122, 29, 51};
        a[2] = new short[]{138, 122, 55, 51};
        a[3] = new short[]{208, 122, 53, 51};
        a[4] = new short[]{276, 122, 54, 51};
        a[5] = new short[]{347, 122, 52, 51};
        a[6] = new short[]{416, 122, 53, 51};
        a[7] = new short[]{490, 122, 50, 51};
        a[8] = new short[]{555, 122, 54, 51};
        a[9] = new short[]{625, 122, 52, 51};
        bonusDigits1 = a;

        a = new short[10][];
        a[0] = new short[]{0, 61, 54, 51};
        a[1] = new short[]{83, 61, 29, 51};
        a[2] = new short[]{138, 61, 55, 51};
        a[3] = new short[]{208, 61, 53, 51};
        a[4] = new short[]{276, 61, 54, 51};
        a[5] = new short[]{347, 61, 52, 51};
        a[6] = new short[]{416, 61, 53, 51};
        a[7] = new short[]{490, 61, 50, 51};
        a[8] = new short[]{555, 61, 54, 51};
        a[9] = new short[]{625, 61, 52, 51};
        bonusDigits2 = a;

        a = new short[10][];
        a[0] = new short[]{0, 0, 54, 51};
        a[1] = new short[]{83, 0, 29, 51};
        a[2] = new short[]{138, 0, 55, 51};
        a[3] = new short[]{208, 0, 53, 51};
        a[4] = new short[]{276, 0, 54, 51};
        a[5] = new short[]{347, 0, 52, 51};
        a[6] = new short[]{416, 0, 53, 51};
        a[7] = new short[]{490, 0, 50, 51};
        a[8] = new short[]{555, 0, 54, 51};
        a[9] = new short[]{625, 0, 52, 51};
        bonusDigits3 = a;

        a = new short[10][];
        // popupDigits1, popupDigits2 and popupDigits3 match at each index except in the second value.
        // That value is 118, 60 and 2, or one less, 117, 59 and 1, in rows 4 to 8, so it always
        // differs by 58 between tables.
        a[0] = new short[]{0, 118, 48, 45};
        a[1] = new short[]{62, 118, 30, 44};
        a[2] = new short[]{110, 118, 45, 45};
        a[3] = new short[]{170, 118, 44, 45};
        a[4] = new short[]{225, 117, 49, 44};
        a[5] = new short[]{288, 117, 45, 46};
        a[6] = new short[]{349, 117, 45, 46};
        a[7] = new short[]{406, 117, 43, 46};
        a[8] = new short[]{462, 117, 45, 45};
        a[9] = new short[]{521, 118, 45, 45};
        popupDigits1 = a;

        a = new short[10][];
        a[0] = new short[]{0, 60, 48, 45};
        a[1] = new short[]{62, 60, 30, 44};
        a[2] = new short[]{110, 60, 45, 45};
        a[3] = new short[]{170, 60, 44, 45};
        a[4] = new short[]{225, 59, 49, 44};
        a[5] = new short[]{288, 59, 45, 46};
        a[6] = new short[]{349, 59, 45, 46};
        a[7] = new short[]{406, 59, 43, 46};
        a[8] = new short[]{462, 59, 45, 45};
        a[9] = new short[]{521, 60, 45, 45};
        popupDigits2 = a;

        a = new short[10][];
        a[0] = new short[]{0, 2, 48, 45};
        a[1] = new short[]{62, 2, 30, 44};
        a[2] = new short[]{110, 2, 45, 45};
        a[3] = new short[]{170, 2, 44, 45};
        a[4] = new short[]{225, 1, 49, 44};
        a[5] = new short[]{288, 1, 45, 46};
        a[6] = new short[]{349, 1, 45, 46};
        a[7] = new short[]{406, 1, 43, 46};
        a[8] = new short[]{462, 1, 45, 45};
        a[9] = new short[]{521, 2, 45, 45};
        popupDigits3 = a;

        a = new short[10][];
        // comboDigits1, comboDigits2 and comboDigits3 differ only in the second value, 34, 17 and
        // 0, a step of 17.
        a[0] = new short[]{0, 34, 14, 12};
        a[1] = new short[]{22, 34, 7, 12};
        a[2] = new short[]{39, 34, 13, 12};
        a[3] = new short[]{58, 34, 13, 12};
        a[4] = new short[]{76, 34, 15, 12};
        a[5] = new short[]{96, 34, 13, 12};
        a[6] = new short[]{115, 34, 13, 12};
        a[7] = new short[]{134, 34, 13, 12};
        a[8] = new short[]{153, 34, 13, 12};
        a[9] = new short[]{172, 34, 13, 12};
        comboDigits1 = a;

        a = new short[10][];
        a[0] = new short[]{0, 17, 14, 12};
        a[1] = new short[]{22, 17, 7, 12};
        a[2] = new short[]{39, 17, 13, 12};
        a[3] = new short[]{58, 17, 13, 12};
        a[4] = new short[]{76, 17, 15, 12};
        a[5] = new short[]{96, 17, 13, 12};
        a[6] = new short[]{115, 17, 13, 12};
        a[7] = new short[]{134, 17, 13, 12};
        a[8] = new short[]{153, 17, 13, 12};
        a[9] = new short[]{172, 17, 13, 12};
        comboDigits2 = a;

        a = new short[10][];
        a[0] = new short[]{0, 0, 14, 12};
        a[1] = new short[]{22, 0, 7, 12};
        a[2] = new short[]{39, 0, 13, 12};
        a[3] = new short[]{58, 0, 13, 12};
        a[4] = new short[]{76, 0, 15, 12};
        a[5] = new short[]{96, 0, 13, 12};
        a[6] = new short[]{115, 0, 13, 12};
        a[7] = new short[]{134, 0, 13, 12};
        a[8] = new short[]{153, 0, 13, 12};
        a[9] = new short[]{172, 0, 13, 12};
        comboDigits3 = a;

        a = new short[2][];
        // Row 1's first value, 118, equals row 0's first plus third value, 0 + 118.
        a[0] = new short[]{0, 0, 118, 39};
        a[1] = new short[]{118, 0, 115, 30};
        borderRects = a;

        a = new short[6][];
        // effect0Frames rows are {k, 0, 0, 70, 70} for k = 0 to 5. effect0Sequence below holds {k,
        // 0, 0} for the same six values of k, one row for each frame row.
        a[0] = new short[]{0, 0, 0, 70, 70};
        a[1] = new short[]{1, 0, 0, 70, 70};
        a[2] = new short[]{2, 0, 0, 70, 70};
        a[3] = new short[]{3, 0, 0, 70, 70};
        a[4] = new short[]{4, 0, 0, 70, 70};
        a[5] = new short[]{5, 0, 0, 70, 70};
        effect0Frames = a;

        a = new short[6][];
        a[0] = new short[]{0, 0, 0};
        a[1] = new short[]{1, 0, 0};
        a[2] = new short[]{2, 0, 0};
        a[3] = new short[]{3, 0, 0};
        a[4] = new short[]{4, 0, 0};
        a[5] = new short[]{5, 0, 0};
        effect0Sequence = a;

        a = new short[2][];
        // bonusSprites has two five-value rows starting with 0 and 1. Their last two values are
        // 388 and 104, and 392 and 173.
        a[0] = new short[]{0, 0, 0, 388, 104};
        a[1] = new short[]{1, 0, 0, 392, 173};
        bonusSprites = a;

        a = new short[3][];
        // Rows 0 and 2 of gridCoords are equal, {0, 0, 0}, but are two separate arrays.
        a[0] = new short[]{0, 0, 0};
        a[1] = new short[]{1, 0, 0};
        a[2] = new short[]{0, 0, 0};
        gridCoords = a;

        a = new short[6][];
        // Row 0 of comboRules is the only row starting with 0, and row 1 alone ends in 75, 75.
        // Rows 2 to 5 pair their second and third values as (0,0), (45,0), (0,47) and (48,47),
        // with fourth and fifth values between 27 and 30.
        a[0] = new short[]{0, 10, 10, 54, 54};
        a[1] = new short[]{1, 0, 0, 75, 75};
        a[2] = new short[]{1, 0, 0, 29, 28};
        a[3] = new short[]{1, 45, 0, 28, 29};
        a[4] = new short[]{1, 0, 47, 30, 28};
        a[5] = new short[]{1, 48, 47, 27, 28};
        comboRules = a;

        a = new short[4][];
        // Rows 0 and 1 have three values, so reading past index 2 in them throws. Rows 2 and 3
        // have twelve values: four triples led by 2, 3, 4 and 5. Row 3 widens row 2's offsets from
        // 40 to 50, so −38 and 41 in row 2 become −50 and 51.
        a[0] = new short[]{0, 0, 0};
        a[1] = new short[]{1, 0, 0};
        a[2] = new short[]{2, -40, -38, 3, 40, -40, 4, -40, 41, 5, 40, 41};
        a[3] = new short[]{2, -50, -50, 3, 50, -50, 4, -50, 51, 5, 50, 51};
        rainbowRules = a;

        a = new short[8][];
        // effect1Frames has eight rows {k, 0, 0, 162, 162} for k = 0 to 7. effect1Sequence below
        // matches them with eight {k, 0, 0} rows.
        a[0] = new short[]{0, 0, 0, 162, 162};
        a[1] = new short[]{1, 0, 0, 162, 162};
        a[2] = new short[]{2, 0, 0, 162, 162};
        a[3] = new short[]{3, 0, 0, 162, 162};
        a[4] = new short[]{4, 0, 0, 162, 162};
        a[5] = new short[]{5, 0, 0, 162, 162};
        a[6] = new short[]{6, 0, 0, 162, 162};
        a[7] = new short[]{7, 0, 0, 162, 162};
        effect1Frames = a;

        a = new short[8][];
        a[0] = new short[]{0, 0, 0};
        a[1] = new short[]{1, 0, 0};
        a[2] = new short[]{2, 0, 0};
        a[3] = new short[]{3, 0, 0};
        a[4] = new short[]{4, 0, 0};
        a[5] = new short[]{5, 0, 0};
        a[6] = new short[]{6, 0, 0};
        a[7] = new short[]{7, 0, 0};
        effect1Sequence = a;

        a = new short[12][];
        // effect2Frames has twelve rows in pairs. Each odd row repeats the even row before it with
        // a sixth value of 2 appended, so reading index 5 of an even row throws. Pairs lead with
        // 0, 1, 5, 4, 3, 2. Only the pair in rows 8 and 9 also differs inside the pair: row 8 has
        // third value 1 and fifth value 346, while row 9 has 0 and 347.
        a[0] = new short[]{0, 0, 0, 69, 320};
        a[1] = new short[]{0, 0, 0, 69, 320, 2};
        a[2] = new short[]{1, 0, 0, 70, 305};
        a[3] = new short[]{1, 0, 0, 70, 305, 2};
        a[4] = new short[]{5, 3, 0, 67, 339};
        a[5] = new short[]{5, 3, 0, 67, 339, 2};
        a[6] = new short[]{4, 0, 0, 70, 356};
        a[7] = new short[]{4, 0, 0, 70, 356, 2};
        a[8] = new short[]{3, 0, 1, 70, 346};
        a[9] = new short[]{3, 0, 0, 70, 347, 2};
        a[10] = new short[]{2, 0, 0, 70, 324};
        a[11] = new short[]{2, 0, 0, 70, 324, 2};
        effect2Frames = a;

        a = new short[6][];
        // Each effect2Sequence row is two triples whose first values are 2r and 2r + 1 for row r.
        // The six rows therefore cover 0 to 11, the same count as effect2Frames rows. The second
        // triple's third value is roughly the negation of the first triple's; row 1, for example,
        // has −153 and 152.
        a[0] = new short[]{0, 1, -160, 1, -1, 160};
        a[1] = new short[]{2, 1, -153, 3, -1, 152};
        a[2] = new short[]{4, 0, -170, 5, 0, 169};
        a[3] = new short[]{6, 0, -178, 7, 1, 178};
        a[4] = new short[]{8, 1, -173, 9, 1, 173};
        a[5] = new short[]{10, 2, -162, 11, -1, 162};
        effect2Sequence = a;

        a = new short[3][];
        // effect3Frames and horizontalBeamFrames hold equal values but are separate arrays, so
        // editing one leaves the other unchanged. The first column is ordered 2, 0, 1.
        a[0] = new short[]{2, 0, 0, 54, 54};
        a[1] = new short[]{0, 0, 0, 54, 54};
        a[2] = new short[]{1, 0, 0, 54, 54};
        effect3Frames = a;

        a = new short[7][];
        // effect3Sequence, horizontalBeamSequence and verticalBeamSequence each have seven rows
        // whose first column runs 0, 1, 2, 1, 2, 1, 2. effect3Sequence and verticalBeamSequence
        // end every row in −1, while horizontalBeamSequence ends in 0.
        a[0] = new short[]{0, 0, -1};
        a[1] = new short[]{1, 0, -1};
        a[2] = new short[]{2, 0, -1};
        a[3] = new short[]{1, 0, -1};
        a[4] = new short[]{2, 0, -1};
        a[5] = new short[]{1, 0, -1};
        a[6] = new short[]{2, 0, -1};
        effect3Sequence = a;

        a = new short[3][];
        a[0] = new short[]{2, 0, 0, 54, 54};
        a[1] = new short[]{0, 0, 0, 54, 54};
        a[2] = new short[]{1, 0, 0, 54, 54};
        horizontalBeamFrames = a;

        a = new short[7][];
        a[0] = new short[]{0, 0, 0};
        a[1] = new short[]{1, 0, 0};
        a[2] = new short[]{2, 0, 0};
        a[3] = new short[]{1, 0, 0};
        a[4] = new short[]{2, 0, 0};
        a[5] = new short[]{1, 0, 0};
        a[6] = new short[]{2, 0, 0};
        horizontalBeamSequence = a;

        a = new short[3][];
        // These are the effect3Frames values with a sixth value of 1 added to every row.
        a[0] = new short[]{2, 0, 0, 54, 54, 1};
        a[1] = new short[]{0, 0, 0, 54, 54, 1};
        a[2] = new short[]{1, 0, 0, 54, 54, 1};
        verticalBeamFrames = a;

        a = new short[7][];
        a[0] = new short[]{0, 0, -1};
        a[1] = new short[]{1, 0, -1};
        a[2] = new short[]{2, 0, -1};
        a[3] = new short[]{1, 0, -1};
        a[4] = new short[]{2, 0, -1};
        a[5] = new short[]{1, 0, -1};
        a[6] = new short[]{2, 0, -1};
        verticalBeamSequence = a;

        a = new short[12][];
        // effect6Frames has 203 and 205 as its fourth and fifth values in all twelve rows. Its
        // first values run 0, then 4 up to 11, then 1, 2, 3. Row r thus holds r + 3 for r from 1
        // to 8 and r − 8 for r from 9 to 11; for example, row 9 holds 1.
        a[0] = new short[]{0, 0, 0, 203, 205};
        a[1] = new short[]{4, 0, 0, 203, 205};
        a[2] = new short[]{5, 0, 0, 203, 205};
        a[3] = new short[]{6, 0, 0, 203, 205};
        a[4] = new short[]{7, 0, 0, 203, 205};
        a[5] = new short[]{8, 0, 0, 203, 205};
        a[6] = new short[]{9, 0, 0, 203, 205};
        a[7] = new short[]{10, 0, 0, 203, 205};
        a[8] = new short[]{11, 0, 0, 203, 205};
        a[9] = new short[]{1, 0, 0, 203, 205};
        a[10] = new short[]{2, 0, 0, 203, 205};
        a[11] = new short[]{3, 0, 0, 203, 205};
        effect6Frames = a;

        a = new short[12][];
        // effect6Sequence rows are {r, 0, 0} for r = 0 to 9, while rows 10 and 11 end in −1
        // instead of 0.
        a[0] = new short[]{0, 0, 0};
        a[1] = new short[]{1, 0, 0};
        a[2] = new short[]{2, 0, 0};
        a[3] = new short[]{3, 0, 0};
        a[4] = new short[]{4, 0, 0};
        a[5] = new short[]{5, 0, 0};
        a[6] = new short[]{6, 0, 0};
        a[7] = new short[]{7, 0, 0};
        a[8] = new short[]{8, 0, 0};
        a[9] = new short[]{9, 0, 0};
        a[10] = new short[]{10, 0, -1};
        a[11] = new short[]{11, 0, -1};
        effect6Sequence = a;

        a = new short[3][];
        // comboFrames rows differ only in the third value, 96, 49 and 0, with 187 and 43 as the
        // last two values throughout. effect10Frames below does the same with third values 117, 60
        // and 0 and last values 179 and 54.
        a[0] = new short[]{0, 0, 96, 187, 43};
        a[1] = new short[]{0, 0, 49, 187, 43};
        a[2] = new short[]{0, 0, 0, 187, 43};
        comboFrames = a;

        a = new short[14][];
        // comboSequence has fourteen rows whose first value is 0 for rows 0 to 7, 1 for rows 8 to
        // 11, and 2 for rows 12 and 13. The other two values cycle through (−2,0), (0,−2), (2,0),
        // (0,2) every four rows. Each full cycle sums to (0,0), while the last two rows form half
        // a cycle and sum to (−2,−2).
        a[0] = new short[]{0, -2, 0};
        a[1] = new short[]{0, 0, -2};
        a[2] = new short[]{0, 2, 0};
        a[3] = new short[]{0, 0, 2};
        a[4] = new short[]{0, -2, 0};
        a[5] = new short[]{0, 0, -2};
        a[6] = new short[]{0, 2, 0};
        a[7] = new short[]{0, 0, 2};
        a[8] = new short[]{1, -2, 0};
        a[9] = new short[]{1, 0, -2};
        a[10] = new short[]{1, 2, 0};
        a[11] = new short[]{1, 0, 2};
        a[12] = new short[]{2, -2, 0};
        a[13] = new short[]{2, 0, -2};
        comboSequence = a;

        a = new short[3][];
        a[0] = new short[]{0, 0, 117, 179, 54};
        a[1] = new short[]{0, 0, 60, 179, 54};
        a[2] = new short[]{0, 0, 0, 179, 54};
        effect10Frames = a;

        a = new short[12][];
        // effect10Sequence keeps 34 as the second value throughout. The third value falls by 5
        // each row, from 2 in row 0 to 2 − 5 × 9 = −43 in row 9, and rows 10 and 11 repeat −43.
        // First values are 0 for six rows, 1 for four and 2 for the last two.
        a[0] = new short[]{0, 34, 2};
        a[1] = new short[]{0, 34, -3};
        a[2] = new short[]{0, 34, -8};
        a[3] = new short[]{0, 34, -13};
        a[4] = new short[]{0, 34, -18};
        a[5] = new short[]{0, 34, -23};
        a[6] = new short[]{1, 34, -28};
        a[7] = new short[]{1, 34, -33};
        a[8] = new short[]{1, 34, -38};
        a[9] = new short[]{1, 34, -43};
        a[10] = new short[]{2, 34, -43};
        a[11] = new short[]{2, 34, -43};
        effect10Sequence = a;

        a = new short[5][];
        // Rows 0 and 1 share a second value of 40 and last values of 25 and 11, and differ only in
        // the first value, 16 and 74. Rows 2 to 4 all have third value 176. Row 4's second value,
        // 20, equals row 3's 11 plus its fourth value 9, and row 3's 11 is one more than row 2's 0
        // + 10.
        a[0] = new short[]{16, 40, 25, 11};
        a[1] = new short[]{74, 40, 25, 11};
        a[2] = new short[]{1, 0, 176, 10};
        a[3] = new short[]{1, 11, 176, 9};
        a[4] = new short[]{0, 20, 176, 20};
        stageSpecs = a;

        // ---------- 文本 ----------
        introTexts = new String[]{
                "游戏玩法介绍：游戏的玩法相当简单，通过移动小鸟将3个或3个以上小鸟连接在一起实现对应小鸟的消除（只有最外层的小鸟可以移动），单次消除的小鸟越多获得的积分奖励越多，还会根据消除的数量不同增加威力强大的小鸟哟。那么让我们赶紧开始游戏吧！",
                ""
        };
        // specialTexts holds five Chinese help entries. Each is a title, a full-width colon and a
        // description, covering the exploding, fire, lightning and locked birds and the chain
        // bonus.
        specialTexts = new String[]{
                "爆破小鸟：当一次消除4只同色小鸟时，消除小鸟中随机一只则会变成爆破小鸟，当爆破小鸟再次消除时则会触发以该小鸟为中心九字格的爆炸。",
                "火焰小鸟：当一次消除5只同色小鸟时，消除小鸟中随机一只则会变成火焰小鸟，当火焰小鸟再次消除时则会出现一团烈火将其下方的所有小鸟全部烧糊。",
                "闪电小鸟：当一次消除5只同色小鸟时，消除小鸟中随机一只则会变成闪电小鸟，当闪电小鸟再次消除时则会触发以该小鸟为中心的十字雷击，可将当前横竖排小鸟全部消除。",
                "上锁小鸟：上锁状态的小鸟无法进行移动，只能通过移动其他的同色小鸟才能对其进行消除。",
                "连锁：在一定的时间内连续消除小鸟则会出现连锁，连锁的次数越多获得的相应积分也就越多哟！"
        };
    }
}
