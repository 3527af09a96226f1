/*
 * Shared message codes and string keys for junk scanning and cleaning. The scan codes come in
 * begin, pos and finish triples for system cache, process and overall work, and each triple is
 * consecutive. The clean codes form separate finish and processing sets.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

public interface ConstantsJunk {
    int MSG_SYS_CACHE_BEGIN = 4097;
    int MSG_SYS_CACHE_POS = 4098;
    int MSG_SYS_CACHE_FINISH = 4099;

    int MSG_PROCESS_BEGIN = 4113;
    int MSG_PROCESS_POS = 4114;
    int MSG_PROCESS_FINISH = 4115;

    int MSG_OVERALL_BEGIN = 4129;
    int MSG_OVERALL_POS = 4130;
    int MSG_OVERALL_FINISH = 4131;

    int MSG_SYS_CACHE_CLEAN_FINISH = 0x1100;
    int MSG_PROCESS_CLEAN_FINISH = 0x1101;
    int MSG_OVERALL_CLEAN_FINISH = 0x1102;
    int MSG_SYS_CACHE_CLEAN_PROCESSING = 4400;
    int MSG_PROCESS_CLEAN_FINISH_PROCESSING = 4401;
    int MSG_OVERALL_CLEAN_FINISH_PROCESSING = 4402;

    String HANG_FLAG = "hanged";

    String SIZE_CLEANED_FLAG = "CLEANED";

    String KEY = "KEY";
}
