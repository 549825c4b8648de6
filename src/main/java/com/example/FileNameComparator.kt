/*
 * Orders files by name only, using case-sensitive String ordering.
 */
package com.example

import java.io.File

class FileNameComparator : Comparator<File> {
    override fun compare(f1: File, f2: File): Int {
        return compareValues(f1.name, f2.name)
    }
}
