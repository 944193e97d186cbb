// Stand-in of the host (NeoForge 21.1): datagen's record of existing files; the providers here only pass it on.
package net.neoforged.neoforge.common.data;

public class ExistingFileHelper {
}
