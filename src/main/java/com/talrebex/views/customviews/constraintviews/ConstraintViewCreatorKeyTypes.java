/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talrebex.views.customviews.constraintviews;

class ConstraintViewCreatorKeyTypes {
}
