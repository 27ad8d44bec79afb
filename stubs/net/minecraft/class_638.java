// Stand-in for the game's ClientWorld (intermediary class_638): only its presence is read.
package net.minecraft;

public class class_638 {
}
