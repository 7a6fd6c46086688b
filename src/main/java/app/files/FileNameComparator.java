package app.files;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by name the way a person reads them: runs of digits compare as numbers, so
 * "frame6.png" comes before "frame10.png", and the other characters compare case-insensitively.
 * The screens list a folder with it so that positions stay the same from one listing to the next.
 */
public final class FileNameComparator implements Comparator<File> {
    public static final FileNameComparator INSTANCE = new FileNameComparator();

    @Override
    public int compare(File first, File second) {
        int result = compareNames(first.getName(), second.getName());
        return result != 0 ? result : first.getName().compareTo(second.getName());
    }

    public static int compareNames(String a, String b) {
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            char ca = a.charAt(i);
            char cb = b.charAt(j);
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                int startA = i;
                int startB = j;
                while (i < a.length() && Character.isDigit(a.charAt(i))) {
                    i++;
                }
                while (j < b.length() && Character.isDigit(b.charAt(j))) {
                    j++;
                }
                String numberA = a.substring(startA, i).replaceFirst("^0+(?=.)", "");
                String numberB = b.substring(startB, j).replaceFirst("^0+(?=.)", "");
                if (numberA.length() != numberB.length()) {
                    return numberA.length() - numberB.length();
                }
                int cmp = numberA.compareTo(numberB);
                if (cmp != 0) {
                    return cmp;
                }
            } else {
                int cmp = Character.compare(Character.toLowerCase(ca), Character.toLowerCase(cb));
                if (cmp != 0) {
                    return cmp;
                }
                i++;
                j++;
            }
        }
        return (a.length() - i) - (b.length() - j);
    }
}
