package com.pelvonia.amino.star.fragment

/**
 * Top-level constant, so every file in this package sees this TAG.
 */
const val TAG = "ExpandColumnFragment"
/**
 * Declared at top level beside TAG, so it is visible to the whole package.
 */
const val PAGE_SIZE = 20
