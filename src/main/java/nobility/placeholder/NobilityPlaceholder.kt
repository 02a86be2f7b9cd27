/*
 * Declares an empty class with no members or behavior.
 */
package nobility.placeholder

class NobilityPlaceholder
