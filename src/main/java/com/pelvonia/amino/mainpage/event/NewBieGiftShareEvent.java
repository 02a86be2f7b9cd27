/*
 * Carries the same four fields under its own type, so receivers can tell the two apart by class.
 */
package com.pelvonia.amino.mainpage.event;

public class NewBieGiftShareEvent extends AnswerShareEvent {
}
