// Stand-in for the game's Camera (intermediary class_4184): position and view the host sets.
package net.minecraft;

public class class_4184 {
    public class_243 pos = class_243.field_1353;
    public boolean thirdPerson;

    public class_243 method_19326() { return pos; }
    public boolean method_19333() { return thirdPerson; }
}
