/*
 * Maps a fixed set of string keys to display text in one of two languages, chosen by the shared
 * setting Public.language, which is read on every call. The single static method get walks the
 * chain of key tests in the branch for the current language and returns the first matching text. A
 * caller passes a key literal and shows whatever comes back; an unmatched key or language yields
 * an empty string.
 */
package com.lorvinex.dali;

/**
 * Holds no state of its own. All variation comes from Public.language and
 * Public.MaxAddItemIdquantity, read at call time, so a language switch takes effect on the next
 * lookup with no reset.
 */
public class Language0 {
    /**
     * Keys are compared with ==, which tests String identity, so a lookup succeeds only when the
     * argument is the same instance as the literal here. Java interns compile-time literals and
     * constants, so get("ok") from any class matches. A key read from a file or built by
     * concatenation or substring returns "" even when its text is equal. A null key matches
     * nothing and also returns "" without throwing.
     */
    public static String get(String lang)
    {
        // The Chinese branch is tested first. If Public.language holds neither of the two values
        // checked, both branches are skipped and the method ends at the empty-string return.
        if (Public.language == Public.LANGUAGE.simple_chinese) {
            // Each test returns at once, so order affects only cost, not results. The last key,
            // seticonfailedpleasetryagain, is compared against all 81 keys before it matches. Each
            // of the 81 keys appears in both language branches, so a new key must be added to both
            // or the other language shows blank text.
            if (lang == "ok") return "确认";
            if (lang == "back") return "返回";
            if (lang == "save") return "保存";
            if (lang == "error") return "错误";
            if (lang == "stop") return "停止";
            if (lang == "cancel") return "取消";
            if (lang == "failed") return "失败";
            if (lang == "warning") return "警告";
            if (lang == "succeeded") return "成功";
            if (lang == "yes") return "是";
            if (lang == "no") return "否";
            if (lang == "delete") return "删除";
            if (lang == "info") return "详情";
            if (lang == "edit") return "编辑";
            if (lang == "move") return "移到";
            if (lang == "add") return "添加";
            if (lang == "setting") return "设置";
            if (lang == "areyousuretodeleteit") return "确定要删除吗？";
            if (lang == "beforedelete") return "建议删除前先将数据导出备份，以便日后恢复使用。";
            if (lang == "deletedok") return "删除成功!";
            if (lang == "moveok") return "移动成功！";
            if (lang == "movefailed") return "移动失败！";
            // The 255 limit in this text and in addfailed255 is written into the string. It will
            // not follow a change to the real limit, unlike atmost8ID below, which reads its
            // number at call time.
            if (lang == "morethan") return "数量已超过255.";
            if (lang == "cannotbeempty") return "内容不能为空.";
            if (lang == "lengthofname") return "名称长度不能超出36.";
            if (lang == "IDerror") return "ID格式错误.";
            // Built by concatenation on each call, so the count shown is the current value of
            // Public.MaxAddItemIdquantity. For example, a value of 8 gives 最多只能8个ID. The result is
            // a new String on every call.
            if (lang == "atmost8ID") return "最多只能"+Public.MaxAddItemIdquantity+"个ID.";
            if (lang == "editok") return "编辑成功!";
            if (lang == "editfailed") return "编辑失败!";
            if (lang == "selecticon") return "选择图标";
            if (lang == "saveok") return "保存成功!";
            if (lang == "savefailed") return "保存失败!";
            if (lang == "addfailed") return "添加失败!";
            if (lang == "addok") return "添加成功!";
            if (lang == "addfailed255") return "添加失败，本组数据已达上限，各项不能超过255条数据.";
            if (lang == "thisfunctionisnotavailable") return "此功能只有在管理模式下才响应.";
            // managementmodel and managementmode (further down) are two separate keys with
            // different texts. A caller that drops the final l gets the short mode label instead
            // of this status sentence.
            if (lang == "managementmodel") return "当前是管理模式";
            if (lang == "quitmanagementmode") return "退出管理模式";
            if (lang == "changemanagementpassword") return "更改管理密码";
            if (lang == "successfulexitmanagement") return "成功退出管理模式。";
            if (lang == "setmanagementpassword") return "当前该软件还没有设置管理密码，请设置一个管理密码，以后凭此密码可进入管理模式.";
            if (lang == "managementpassword") return "管理密码：";
            if (lang == "passwordconfirmation") return "密码确认：";
            // This only describes the six-digit numeric rule. Nothing here checks a password;
            // passwordprompt and pleaseenterpassword merely supply the wording.
            if (lang == "passwordprompt") return "密码必须为数字，且长度为6.";
            if (lang == "inputpassword") return "请输入密码";
            if (lang == "inputpasswordagain") return "请再一次输入密码";
            if (lang == "setpasswordtitle") return "设置管理密码";
            if (lang == "pleaseenterpassword") return "请输入6位数字密码";
            if (lang == "managementmode") return "管理模式";
            if (lang == "oldpassword") return "旧密码：";
            if (lang == "newpassword") return "新密码：";
            if (lang == "newpasswordconfirmation") return "新密码确认：";
            if (lang == "enteroldpassword") return "请输入旧密码";
            if (lang == "enternewpassword") return "请输入新密码";
            if (lang == "enternewpasswordagain") return "请再一次输入新密码";
            if (lang == "changepassword") return "更改密码";
            if (lang == "wrongoldpassword") return "旧密码错误，请重新输入.";
            if (lang == "notthesame") return "两次输入的新密码不一样，请重新设置密码.";
            if (lang == "setnewpasswordsuccess") return "更改管理密码成功，请记住密码.";
            // Matching is exact, so callers must pass entrrmanagementsuccess character for
            // character. Any other spelling returns the empty string.
            if (lang == "entrrmanagementsuccess") return "成功进入了管理模式.";
            if (lang == "wrongpassword") return "密码错误，请重新输入密码.";
            if (lang == "nosame") return "两次输入的密码不一样，请重新设置密码.";
            if (lang == "setpasswordok") return "设置管理密码成功，请记住密码，现在进入管理模式.";
            if (lang == "clickagaintoexit") return "再按一次退出应用";
            if (lang == "pleaseselect") return "请至少选择一个.";
            if (lang == "import") return "导入";
            if (lang == "importthenewfilewilloverwrite") return "导入新的文件会将原来的配置信息覆盖，确定要导入新文件吗？";
            // import... and export... are keys distinct from import and export. The trailing dots
            // are part of the key, so each pair returns different texts.
            if (lang == "import...") return "正在导入...";
            if (lang == "cannotfindtheimportfile") return "没找到可导入的文件.";
            if (lang == "importok") return "导入成功!";
            if (lang == "besttoreopenthesoftware") return "最好重新打开软件,升级数据库.";
            if (lang == "export") return "导出";
            if (lang == "export...") return "正在导出...";
            if (lang == "cannotfindtheexportfile") return "没找到可导出的文件.";
            if (lang == "exportok") return "导出成功!";
            if (lang == "exportlocation") return "导出位置:";
            if (lang == "imagevolumeistoolarge") return "选择失败，图像占用内存太大了.";
            if (lang == "imagesizeistoolarge") return "选择失败，图像像素尺寸太大了.";
            if (lang == "seticonfailed") return "选择失败，只能选择png,jpg,svg格式的.";
            if (lang == "gettheaddressofimagefailed") return "无法获取图片的地址.";
            if (lang == "seticonfailedpleasetryagain") return "获取图片出错，请重试.";
        }
        else if (Public.language == Public.LANGUAGE.english) {
            // The English branch holds the same 81 keys as the Chinese branch in a different
            // order. Because each test returns on a match, the order changes only lookup cost.
            if (lang == "ok") return "OK";
            if (lang == "back") return "Back";
            if (lang == "save") return "Save";
            if (lang == "error") return "Error";
            if (lang == "stop") return "Stop";
            if (lang == "cancel") return "Cancel";
            if (lang == "failed") return "Failed";
            if (lang == "warning") return "Warning";
            if (lang == "succeeded") return "Succeeded";
            if (lang == "yes") return "Yes";
            if (lang == "no") return "No";
            if (lang == "delete") return "Delete";
            if (lang == "info") return "Info";
            if (lang == "edit") return "Edit";
            if (lang == "move") return "Move";
            if (lang == "add") return "Add";
            if (lang == "setting") return "Setting";
            if (lang == "areyousuretodeleteit") return "Are you sure to delete it?";
            if (lang == "beforedelete") return "Before delete, the best, export the data and backup, can be restored later.";
            if (lang == "deletedok") return "Deleted Succeeded!";
            if (lang == "saveok") return "Save Succeeded!";
            if (lang == "savefailed") return "Save Failed!";
            if (lang == "addok") return "Add Succeeded!";
            if (lang == "addfailed") return "Add Failed!";
            if (lang == "addfailed255") return "Add Failed!The quantity of this group can not be more than 255.";
            if (lang == "moveok") return "Move Succeeded!";
            if (lang == "movefailed") return "Move Failed!";
            if (lang == "morethan") return "The quantity of this group can not be more than 255.";
            if (lang == "cannotbeempty") return "Content can not be empty.";
            if (lang == "lengthofname") return "The length of name can not be more than 36.";
            if (lang == "IDerror") return "ID error.";
            if (lang == "atmost8ID") return "At most "+Public.MaxAddItemIdquantity+" ID.";
            if (lang == "editok") return "Edit Succeeded!";
            if (lang == "editfailed") return "Edit Failed!";
            if (lang == "selecticon") return "Select Icon";
            if (lang == "thisfunctionisnotavailable") return "This function is not available.Please enter Management Mode.";
            if (lang == "managementmodel") return "Now is the Management Mode";
            if (lang == "managementmode") return "Management Mode";
            if (lang == "quitmanagementmode") return "Quit Management Mode";
            if (lang == "changemanagementpassword") return "Change Management Password";
            if (lang == "successfulexitmanagement") return "Successful exit the Management Mode.";
            if (lang == "setmanagementpassword") return "App has not set the Management Password,Please set the Management Password,Later enter Management Mode.";
            if (lang == "managementpassword") return "Management Password:";
            if (lang == "passwordconfirmation") return "Password Confirmation:";
            if (lang == "passwordprompt") return "Password must be a number, and the length is 6.";
            if (lang == "inputpassword") return "Please enter password.";
            if (lang == "inputpasswordagain") return "Please enter password again.";
            if (lang == "setpasswordtitle") return "Set Management Password";
            // pleaseenterpassword gives the same English text as inputpassword. In the Chinese
            // branch the two texts differ, and only pleaseenterpassword also states the six-digit
            // length.
            if (lang == "pleaseenterpassword") return "Please enter password.";
            if (lang == "oldpassword") return "Old Password:";
            if (lang == "newpassword") return "New Password:";
            if (lang == "newpasswordconfirmation") return "New Password Confirmation:";
            if (lang == "enteroldpassword") return "Please enter old password.";
            if (lang == "enternewpassword") return "Please enter new password.";
            if (lang == "enternewpasswordagain") return "Please enter new password again.";
            if (lang == "changepassword") return "Change Password";
            if (lang == "wrongoldpassword") return "Wrong Old Password, Please Re-enter.";
            if (lang == "notthesame") return "Enter the new password not the same,Please Re-enter.";
            if (lang == "setnewpasswordsuccess") return "Set the New Password OK, Please remember your password.";
            if (lang == "entrrmanagementsuccess") return "Enter Management Mode OK";
            if (lang == "wrongpassword") return "Wrong Password, Please Re-enter.";
            if (lang == "nosame") return "Two Passwords are not the same,Please Re-enter.";
            if (lang == "setpasswordok") return "Set the Management Password OK, Please remember your password,Now enter Management Mode.";
            if (lang == "clickagaintoexit") return "Click again to exit";
            if (lang == "pleaseselect") return "Please select.";
            if (lang == "import") return "Import";
            if (lang == "importthenewfilewilloverwrite") return "Import the new file will overwrite the old file,Are you sure to import the new files?";
            if (lang == "import...") return "Import...";
            if (lang == "cannotfindtheimportfile") return "Can not find the import file.";
            if (lang == "importok") return "Import Succeeded!";
            if (lang == "besttoreopenthesoftware") return "Best to re-open the software, upgrade the database.";
            if (lang == "export") return "Export";
            if (lang == "export...") return "Export...";
            if (lang == "cannotfindtheexportfile") return "Can not find the export file.";
            if (lang == "exportok") return "Export Succeeded!";
            if (lang == "exportlocation") return "Export Location:";
            if (lang == "imagevolumeistoolarge") return "Select failed, The image takes up too much memory.";
            if (lang == "imagesizeistoolarge") return "Select failed, The image pixel size is too large.";
            if (lang == "seticonfailed") return "Select failed, Only png,jpg,svg format.";
            if (lang == "gettheaddressofimagefailed") return "Get the address of Image failed.";
            if (lang == "seticonfailedpleasetryagain") return "Set icon failed,Please try again.";
        }
        // Reached for an unknown language or a key with no identity match. Returning "" rather
        // than null lets callers pass the result straight to setText or concatenation, but a
        // missing key shows up as blank text with no error.
        return "";
    }
}
