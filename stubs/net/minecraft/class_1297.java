// Stand-in for the game's Entity (intermediary class_1297): a position and a velocity the host sets.
package net.minecraft;

public class class_1297 {
    public class_243 pos = class_243.field_1353;
    public class_243 velocity = class_243.field_1353;

    public class_243 method_19538() { return pos; }
    public double method_23317() { return pos.field_1352; }
    public double method_23318() { return pos.field_1351; }
    public double method_23321() { return pos.field_1350; }
    public class_243 method_18798() { return velocity; }
}
