/*
 * Declares an empty class with no members or behavior.
 */
package app.chat.model2

class Placeholder2
