/*
 * Looks up display text by numeric ID in either simplified Chinese or English, choosing the table
 * from the shared static Public.language on every call. The single static get method holds two
 * parallel switch statements keyed by the same hexadecimal IDs, so one ID gives the same message
 * in both languages. Nothing is cached, so assigning a new value to Public.language changes the
 * text of the next lookup with no reset or reload. IDs are clustered in blocks by purpose: short
 * button words, connection status, settings, operation results, management mode, updates, warnings
 * and limits, form labels, lighting actions, plus one outlying entry at 0x1000.
 */
package com.lorvinex.dali;

/**
 * Declares no fields and keeps no state of its own; every lookup goes through the static get, and
 * the only state it reads is Public.language, which other code owns and may change between calls.
 */
public class Language {

	/**
	 * Returns the text for strID in the current language. The result comes out of one of three
	 * paths: a matched case gives its literal, an unmatched ID under Chinese gives the empty
	 * string, and an unmatched ID under English gives null. For example, get(0x0101) returns "返回"
	 * when Public.language is simple_chinese and "Back" when it is english, while get(0x032A)
	 * returns "" or null, because neither table has a case for it. Adding a message means adding
	 * the same ID to both switches.
	 */
	public static String get(int strID) {
		// The empty string is what the method returns when neither language branch runs and when
		// the Chinese switch finds no case, because that switch has no default that would
		// overwrite it.
		String str = "";
		// Public.language is read fresh here on each call rather than kept locally, so a lookup
		// always reflects the language current at that moment. If it equals neither constant
		// tested here, both branches are skipped and the method returns the empty string from
		// above.
		if (Public.language == Public.LANGUAGE.simple_chinese) {
			// Has no default label, so an ID that none of these cases matches leaves str as the
			// empty string. Each case ends in break, which stops it from running into the next
			// case and overwriting str.
			switch (strID) {
			// IDs 0x0100 through 0x0123 are single words used for buttons and dialog titles:
			// confirm, back, save, error, cancel, yes, no and so on.
			case 0x0100:
				str = "确认";
				break;
			case 0x0101:
				str = "返回";
				break;
			case 0x0102:
				str = "保存";
				break;
			case 0x0103:
				str = "错误";
				break;
			case 0x0104:
				str = "停止";
				break;
			case 0x0105:
				str = "取消";
				break;
			case 0x0106:
				str = "失败";
				break;
			case 0x0107:
				str = "警告";
				break;
			case 0x0108:
				str = "成功";
				break;
			case 0x0109:
				str = "是";
				break;
			case 0x010A:
				str = "否";
				break;
			case 0x010B:
				str = "重试";
				break;
			case 0x010C:
				str = "连接";
				break;
			case 0x010D:
				str = "菜单";
				break;
			case 0x010E:
				str = "管理";
				break;
			case 0x010F:
				str = "导入";
				break;
			case 0x0110:
				str = "导出";
				break;
			case 0x0111:
				str = "关于";
				break;
			case 0x0112:
				str = "删除";
				break;
			case 0x0113:
				str = "编辑";
				break;
			case 0x0114:
				str = "详情";
				break;
			case 0x0115:
				str = "移动";
				break;
			case 0x0116:
				str = "添加";
				break;
			case 0x0117:
				str = "选择";
				break;
			case 0x0118:
				str = "参数";
				break;
			case 0x0119:
				str = "读取";
				break;
			// 0x011A holds the same text as 0x0102 in both languages, so the two IDs can be
			// swapped without any visible change.
			case 0x011A:
				str = "保存";
				break;
			case 0x011B:
				str = "设置";
				break;
			case 0x011C:
				str = "无";
				break;
			case 0x011D:
				str = "查询";
				break;
			case 0x011E:
				str = "应用";
				break;
			case 0x011F:
				str = "完成";
				break;
			case 0x0120:
				str = "断开";
				break;
			case 0x0121:
				str = "提示";
				break;
			case 0x0122:
				str = "忘记";
				break;
			// The text of 0x0123 is also the text of 0x0501 in this table, while the English table
			// gives them different words ("Close" and "OFF"), so identical Chinese output does not
			// mean identical English output.
			case 0x0123:
				str = "关闭";
				break;
			// IDs 0x0150 through 0x0160 are startup and connection progress messages: welcome,
			// checking the network, connecting, domain lookup results, loading, initializing and
			// upgrading the database.
			case 0x0150:
				str = "欢迎使用RemoteIoT";
				break;
			case 0x0151:
				str = "软件配置";
				break;
			case 0x0152:
				str = "WIFI管理";
				break;
			case 0x0153:
				str = "路由器设置";
				break;
			case 0x0154:
				str = "固定IP设置";
				break;
			case 0x0155:
				str = "正在检测网络连接...";
				break;
			case 0x0156:
				str = "已停止了连接!";
				break;
			case 0x0157:
				str = "请连接网络!";
				break;
			case 0x0158:
				str = "正在连接RemoteIoT...";
				break;
			case 0x0159:
				str = "正在连接服务器...";
				break;
			case 0x015A:
				str = "RemoteIoT无法连接!";
				break;
			case 0x015B:
				str = "服务器无法连接!";
				break;
			case 0x015C:
				str = "解析域名失败!";
				break;
			case 0x015D:
				str = "解析域名成功!";
				break;
			case 0x015E:
				str = "正在加载数据，请稍等...";
				break;
			case 0x015F:
				str = "正在初始化...";
				break;
			case 0x0160:
				str = "正在升级数据库...";
				break;
			// 0x0170 opens the settings labels. Its Chinese text matches 0x011B, while in English
			// it matches 0x0151 ("Configuration"), so which IDs share text differs from one
			// language to the other.
			case 0x0170:
				str = "设置";
				break;
			case 0x0171:
				str = "软件语言";
				break;
			case 0x0172:
				str = "控制方式";
				break;
			case 0x0173:
				str = "接入方式";
				break;
			// 0x0174 and 0x0175 name the two supported languages; they are plain display text and
			// do not themselves change Public.language.
			case 0x0174:
				str = "英文";
				break;
			case 0x0175:
				str = "中文";
				break;
			case 0x0176:
				str = "内网";
				break;
			case 0x0177:
				str = "外网";
				break;
			case 0x0178:
				str = "IP地址";
				break;
			case 0x0179:
				str = "域名";
				break;
			case 0x017A:
				str = "地址:";
				break;
			case 0x017B:
				str = "域名:";
				break;
			case 0x017C:
				str = "端口:";
				break;
			case 0x017D:
				str = "密码:";
				break;
			case 0x017E:
				str = "请输入端口号.";
				break;
			case 0x017F:
				str = "请输入IP地址.";
				break;
			case 0x0180:
				str = "请输入域名.";
				break;
			case 0x0181:
				str = "自动连接";
				break;
			case 0x0182:
				str = "超时时间";
				break;
			case 0x0183:
				str = "背景图片";
				break;
			// The Chinese text for 0x0184 includes a six-digit length hint that the English text
			// for the same ID does not have.
			case 0x0184:
				str = "请输入密码(6位).";
				break;
			case 0x0185:
				str = "超时时间:";
				break;
			case 0x0186:
				str = "禁止退出软件";
				break;
			// IDs 0x0200 through 0x021B report the result of an operation, mostly as success and
			// failure pairs: save, send, control, check, edit, delete, add, move, set, read and
			// query. Import and export have only a success message here.
			case 0x0200:
				str = "保存成功!";
				break;
			case 0x0201:
				str = "保存失败!";
				break;
			case 0x0202:
				str = "发送成功!";
				break;
			case 0x0203:
				str = "发送失败!";
				break;
			case 0x0204:
				str = "当前连接正常";
				break;
			case 0x0205:
				str = "当前连接失败";
				break;
			case 0x0206:
				str = "控制成功!";
				break;
			case 0x0207:
				str = "控制失败!";
				break;
			// 0x0208 is the busy message asking the user to try again later.
			case 0x0208:
				str = "通信正忙!请稍候再试.";
				break;
			case 0x0209:
				str = "检测成功!";
				break;
			case 0x020A:
				str = "检测失败!";
				break;
			case 0x020B:
				str = "编辑成功!";
				break;
			case 0x020C:
				str = "编辑失败!";
				break;
			case 0x020D:
				str = "删除成功!";
				break;
			case 0x020E:
				str = "删除失败!";
				break;
			case 0x020F:
				str = "添加成功!";
				break;
			case 0x0210:
				str = "添加失败!";
				break;
			case 0x0211:
				str = "移动成功!";
				break;
			case 0x0212:
				str = "移动失败!";
				break;
			case 0x0213:
				str = "导入成功!";
				break;
			case 0x0214:
				str = "导出成功!";
				break;
			case 0x0215:
				str = "设置成功!";
				break;
			case 0x0216:
				str = "设置失败!";
				break;
			case 0x0217:
				str = "读取成功!";
				break;
			case 0x0218:
				str = "读取失败!";
				break;
			case 0x0219:
				str = "查询成功!";
				break;
			case 0x021A:
				str = "查询失败!";
				break;
			case 0x021B:
				str = "检测完成!";
				break;
			// IDs 0x0250 through 0x025C cover management mode: entering and leaving it, and
			// setting or changing its password with old, new and confirmation fields.
			case 0x0250:
				str = "当前是管理模式";
				break;
			case 0x0251:
				str = "退出管理模式";
				break;
			case 0x0252:
				str = "更改管理密码";
				break;
			case 0x0253:
				str = "当前该软件还没有设置管理密码，请设置一个管理密码，以后凭此密码可进入管理模式.";
				break;
			case 0x0254:
				str = "管理密码:";
				break;
			case 0x0255:
				str = "密码确认:";
				break;
			// 0x0256 and 0x030B carry nearly the same sentence; in Chinese they differ only in
			// using a full-width comma or an ASCII comma, and in English only in the space after
			// the comma.
			case 0x0256:
				str = "密码必须为数字，且长度为6.";
				break;
			case 0x0257:
				str = "请输入密码.";
				break;
			case 0x0258:
				str = "设置管理密码";
				break;
			case 0x0259:
				str = "管理模式";
				break;
			case 0x025A:
				str = "旧密码:";
				break;
			case 0x025B:
				str = "新密码:";
				break;
			case 0x025C:
				str = "新密码确认:";
				break;
			// IDs 0x0280 through 0x028C support online and local updating: invalid or unreadable
			// install files, downloading, the current and found version labels and the up-to-date
			// notice.
			case 0x0280:
				str = "在线更新";
				break;
			case 0x0281:
				str = "本地更新";
				break;
			case 0x0282:
				str = "这不是RemoteIoT的安装文件.";
				break;
			case 0x0283:
				str = "无法解析此安装文件.";
				break;
			case 0x0284:
				str = "不是可安装文件.";
				break;
			case 0x0285:
				str = "没有找到升级文件.";
				break;
			case 0x0286:
				str = "更新";
				break;
			case 0x0287:
				str = "正在下载";
				break;
			case 0x0288:
				str = "请稍候...";
				break;
			case 0x0289:
				str = "当前版本:";
				break;
			case 0x028A:
				str = "发现新版本:";
				break;
			case 0x028B:
				str = "是否更新?";
				break;
			case 0x028C:
				str = "已经是最新版本.";
				break;
			// IDs from 0x0300 are warnings, validation errors and confirmation prompts. The counts
			// they mention, such as 8 IDs, 36 characters, 255 entries, 32 pages, 32 buildings, 128
			// floors, 64 groups, 250 characters and 64 timing entries, are only text here; nothing
			// in this method checks them.
			case 0x0300:
				str = "再按一次退出应用.";
				break;
			case 0x0301:
				str = "请至少选择一个.";
				break;
			// The Chinese text writes the 8 as a full-width digit, while the English text for
			// 0x0302 uses the ASCII digit, so the two strings differ in characters as well as
			// language.
			case 0x0302:
				str = "最多只能８个ID.";
				break;
			case 0x0303:
				str = "内容不能为空.";
				break;
			case 0x0304:
				str = "名称长度不能超出36.";
				break;
			case 0x0305:
				str = "ID格式错误.";
				break;
			// 0x0306 and 0x0307 give the same 255-entry limit, one for add and one for move.
			case 0x0306:
				str = "添加失败!本组数据已达上限,不能超过255条数据.";
				break;
			case 0x0307:
				str = "移动失败!本组数据已达上限,不能超过255条数据.";
				break;
			case 0x0308:
				str = "此功能只有在管理模式下才响应.";
				break;
			case 0x0309:
				str = "页面数量已达上限,不能超过32个.";
				break;
			case 0x030A:
				str = "两次输入的新密码不一样,请重新设置密码.";
				break;
			case 0x030B:
				str = "密码必须为数字,且长度为6.";
				break;
			case 0x030C:
				str = "更改管理密码成功!请记住密码.";
				break;
			case 0x030D:
				str = "成功进入了管理模式.";
				break;
			case 0x030E:
				str = "密码错误!请重新输入密码.";
				break;
			case 0x030F:
				str = "设置管理密码成功,请记住密码,现在进入管理模式.";
				break;
			case 0x0310:
				str = "旧密码错误!请重新输入.";
				break;
			case 0x0311:
				str = "选择失败!只能选择png,jpg,svg格式的.";
				break;
			case 0x0312:
				str = "无法获取图片的地址.";
				break;
			case 0x0313:
				str = "获取图片出错，请重试.";
				break;
			// 0x0314 is a confirmation prompt warning that importing replaces the existing
			// configuration.
			case 0x0314:
				str = "导入新的文件会将原来的配置信息覆盖，确定要导入新文件吗？";
				break;
			case 0x0315:
				str = "没找到可导入的文件.";
				break;
			case 0x0316:
				str = "最好重新打开软件,升级数据库.";
				break;
			case 0x0317:
				str = "正在导入...";
				break;
			case 0x0318:
				str = "正在导出...";
				break;
			case 0x0319:
				str = "没找到可导出的文件.";
				break;
			case 0x031A:
				str = "导出位置:";
				break;
			case 0x031B:
				str = "退出管理模式.";
				break;
			// The Chinese text for 0x031C only states the 32-building limit, while the English
			// text for the same ID opens with "Add Failed!"; 0x0324 differs in the same way for
			// the 128-floor limit.
			case 0x031C:
				str = "建筑物的数量已达上限,不能超过32个.";
				break;
			case 0x031D:
				str = "版本不支持,请使用系统自带的文件管理软件.";
				break;
			case 0x031E:
				str = "此版本无法退出,若要退出,请使用关机功能.";
				break;
			// 0x031F and 0x0320 are a delete confirmation and a suggestion to export a backup
			// first.
			case 0x031F:
				str = "确定要删除吗?";
				break;
			case 0x0320:
				str = "建议删除前先将数据导出备份,以便日后恢复使用.";
				break;
			case 0x0321:
				str = "亮度值:";
				break;
			case 0x0322:
				str = "亮度:";
				break;
			case 0x0323:
				str = "颜色值:";
				break;
			case 0x0324:
				str = "楼层的数量已达上限,不能超过128个.";
				break;
			case 0x0325:
				str = "选择失败，图像占用内存太大了.";
				break;
			case 0x0326:
				str = "选择失败，图像像素尺寸太大了.";
				break;
			case 0x0327:
				str = "没有添加地图文件.";
				break;
			// 0x0328 and 0x0329 are picker titles: the first lists PNG, JPG and SVG, the second
			// only PNG and JPG.
			case 0x0328:
				str = "文件选择器，PNG,JPG,SVG格式";
				break;
			case 0x0329:
				str = "图像选择器，PNG,JPG格式";
				break;
			// IDs 0x032A through 0x032F match no case in either table, so they come back as ""
			// under Chinese and null under English.
			case 0x0330:
				str = "读取地图出错.";
				break;
			case 0x0331:
				str = "无法连接设备.";
				break;
			case 0x0332:
				str = "数量:";
				break;
			// 0x0333 and 0x0337 through 0x033A share one pattern: an action failed, with a note
			// that the network or the device connection may be the cause.
			case 0x0333:
				str = "添加失败,可能是网络问题或者设备连接问题.";
				break;
			case 0x0334:
				str = "类型:";
				break;
			case 0x0335:
				str = "已存在";
				break;
			case 0x0336:
				str = "处理中...";
				break;
			case 0x0337:
				str = "保存失败,可能是网络问题或者设备连接问题.";
				break;
			case 0x0338:
				str = "设置失败,可能是网络问题或者设备连接问题.";
				break;
			case 0x0339:
				str = "删除失败,可能是网络问题或者设备连接问题.";
				break;
			case 0x033A:
				str = "读取失败,可能是网络问题或者设备连接问题.";
				break;
			// The ID format text is shown to the user exactly as written and is not used to check
			// anything here.
			case 0x033B:
				str = "ID 格式为 BxMxAxRx 或 BxMxRx.";
				break;
			case 0x033C:
				str = "Broadcast为广播地址，Gx为组地址，Ax为单灯地址.";
				break;
			case 0x033D:
				str = "坐标错误.";
				break;
			case 0x033E:
				str = "文本长度不能超过250.";
				break;
			case 0x033F:
				str = "说明注释长度不能超过36.";
				break;
			case 0x0340:
				str = "输入错误.";
				break;
			case 0x0341:
				str = "不可以超过64条定时信息.";
				break;
			case 0x0342:
				str = "提醒";
				break;
			case 0x0343:
				str = "保存新的时间表，会将原来的时间表清除，你确定要保存吗?";
				break;
			// The Chinese text for 0x0344 says to wait for the device to restart, while the
			// English text also names a two-minute wait, so the two languages do not carry the
			// same detail.
			case 0x0344:
				str = "设置成功.请等待设备重启后再查询状态.";
				break;
			case 0x0345:
				str = "无连接.";
				break;
			case 0x0346:
				str = "IP设置";
				break;
			case 0x0347:
				str = "旧密码错误.";
				break;
			case 0x0348:
				str = "扫描超时.";
				break;
			case 0x0349:
				str = "接收到扫描命令.";
				break;
			case 0x034A:
				str = "的扫描结果成功.";
				break;
			// 0x034B opens with "but" in both languages, so it reads as a continuation of another
			// message rather than a sentence of its own.
			case 0x034B:
				str = "但数据不完整，可能是网络问题.";
				break;
			case 0x034C:
				str = "查询超时.";
				break;
			// IDs 0x034D through 0x0355 label scan and query controls and their in-progress
			// states.
			case 0x034D:
				str = "停止扫描";
				break;
			case 0x034E:
				str = "扫描设备";
				break;
			case 0x034F:
				str = "查询分组";
				break;
			case 0x0350:
				str = "扩展扫描";
				break;
			case 0x0351:
				str = "全新扫描";
				break;
			case 0x0352:
				str = "地址扫描";
				break;
			case 0x0353:
				str = "扫描";
				break;
			case 0x0354:
				str = "正在扫描...";
				break;
			case 0x0355:
				str = "正在查询...";
				break;
			// IDs 0x0356 through 0x0360 are WiFi manager text: refresh, off state, the no-password
			// warning, one label per protection mode and a connected marker.
			case 0x0356:
				str = "正在刷新Wifi列表!";
				break;
			case 0x0357:
				str = "WIFI未开启!";
				break;
			case 0x0358:
				str = "WIFI状态:";
				break;
			case 0x0359:
				str = "请选择你要进行的操作.";
				break;
			case 0x035A:
				str = "你选择的wifi无密码,可能不安全,确定继续连接?";
				break;
			case 0x035B:
				str = "通过WPA2-PSK进行保护.";
				break;
			case 0x035C:
				str = "通过WPA-PSK进行保护.";
				break;
			case 0x035D:
				str = "通过WPA-EAP进行保护.";
				break;
			case 0x035E:
				str = "通过WEP进行保护.";
				break;
			case 0x035F:
				str = "开放网络.";
				break;
			case 0x0360:
				str = "(已连接)";
				break;
			// IDs 0x0361 through 0x0371 are map view labels: touch coordinates, zoom and angle
			// readouts, load results and the gesture and icon-size options.
			case 0x0361:
				str = "触摸坐标:";
				break;
			case 0x0362:
				str = "当前缩放:";
				break;
			case 0x0363:
				str = "当前角度:";
				break;
			case 0x0364:
				str = "正在检测设备状态...";
				break;
			case 0x0365:
				str = "加载地图成功.";
				break;
			case 0x0366:
				str = "加载地图出错.";
				break;
			case 0x0367:
				str = "地图设置";
				break;
			case 0x0368:
				str = "支持旋转手势:";
				break;
			case 0x0369:
				str = "支持缩放手势:";
				break;
			case 0x036A:
				str = "支持拖动手势:";
				break;
			case 0x036B:
				str = "以地图中心点进行旋转:";
				break;
			case 0x036C:
				str = "以地图中心点进行缩放:";
				break;
			case 0x036D:
				str = "按钮图标跟随地图缩放:";
				break;
			case 0x036E:
				str = "按钮图标统一大小:";
				break;
			case 0x036F:
				str = "最大缩放倍数:";
				break;
			case 0x0370:
				str = "缩放多少倍后开始显示自定义按钮:";
				break;
			case 0x0371:
				str = "按钮图标统一大小等级:";
				break;
			case 0x0372:
				str = "组的数量已达上限,不能超过64个.";
				break;
			// The Chinese text for 0x0373 points the user to the system permission settings, while
			// the English text only states that the permission is missing.
			case 0x0373:
				str = "没有读写存储空间的权限，请到系统设置->应用->权限设置里允许.";
				break;
			// IDs from 0x0400 are form field labels, most ending in a colon, paired in places with
			// a "please enter" prompt such as 0x0401 and 0x0403.
			case 0x0400:
				str = "名称:";
				break;
			case 0x0401:
				str = "请输入名称.";
				break;
			case 0x0402:
				str = "说明:";
				break;
			case 0x0403:
				str = "请输入说明.";
				break;
			case 0x0404:
				str = "背景色:";
				break;
			case 0x0405:
				str = "图像:";
				break;
			case 0x0406:
				str = "图标颜色:";
				break;
			case 0x0407:
				str = "图标底色:";
				break;
			case 0x0408:
				str = "地图文件:";
				break;
			// 0x0409 through 0x040E have the same text as 0x045D through 0x0462 in both languages;
			// changing the wording of one set leaves the other unchanged.
			case 0x0409:
				str = "上电亮度值:";
				break;
			case 0x040A:
				str = "系统故障值:";
				break;
			case 0x040B:
				str = "最小亮度值:";
				break;
			case 0x040C:
				str = "最大亮度值:";
				break;
			case 0x040D:
				str = "淡光速度:";
				break;
			case 0x040E:
				str = "淡光时间:";
				break;
			case 0x040F:
				str = "场景:";
				break;
			case 0x0410:
				str = "当前亮度设为场景号:";
				break;
			case 0x0411:
				str = "按钮号:";
				break;
			// 0x0412 and 0x043F have the same text in both languages.
			case 0x0412:
				str = "控制目标:";
				break;
			case 0x0413:
				str = "开启值:";
				break;
			case 0x0414:
				str = "短按动作:";
				break;
			case 0x0415:
				str = "长按动作:";
				break;
			// 0x0416 and 0x043C share this Chinese text, but in English they differ ("Report:" and
			// "ReportEn:").
			case 0x0416:
				str = "状态报告:";
				break;
			case 0x0417:
				str = "标题背景:";
				break;
			case 0x0418:
				str = "请输入ID.";
				break;
			// 0x0419 through 0x041B name three device types as plain words, without a colon.
			case 0x0419:
				str = "可调型";
				break;
			case 0x041A:
				str = "开关型";
				break;
			case 0x041B:
				str = "电机型";
				break;
			case 0x041C:
				str = "图像可拉伸:";
				break;
			case 0x041D:
				str = "显示图像:";
				break;
			case 0x041E:
				str = "显示边框:";
				break;
			case 0x041F:
				str = "添加ID";
				break;
			// IDs 0x0420 through 0x0424 are per-channel ID labels for red, green, blue, warm and
			// cool.
			case 0x0420:
				str = "红灯ID:";
				break;
			case 0x0421:
				str = "绿灯ID:";
				break;
			case 0x0422:
				str = "蓝灯ID:";
				break;
			case 0x0423:
				str = "暖灯ID:";
				break;
			case 0x0424:
				str = "冷灯ID:";
				break;
			case 0x0425:
				str = "时序:";
				break;
			case 0x0426:
				str = "循环:";
				break;
			// 0x0427 is the title of the layer type chooser, and 0x0428 through 0x042B are its
			// four choices; 0x0435 is the matching title for the button type chooser.
			case 0x0427:
				str = "选择图层类型";
				break;
			case 0x0428:
				str = "按钮";
				break;
			case 0x0429:
				str = "图像";
				break;
			case 0x042A:
				str = "文字";
				break;
			case 0x042B:
				str = "位置";
				break;
			case 0x042C:
				str = "座标:";
				break;
			case 0x042D:
				str = "图像大小等级:";
				break;
			case 0x042E:
				str = "文本:";
				break;
			case 0x042F:
				str = "字体颜色:";
				break;
			case 0x0430:
				str = "字体大小:";
				break;
			case 0x0431:
				str = "线宽:";
				break;
			case 0x0432:
				str = "粗体:";
				break;
			case 0x0433:
				str = "斜体:";
				break;
			case 0x0434:
				str = "下划线:";
				break;
			case 0x0435:
				str = "选择按钮类型";
				break;
			case 0x0436:
				str = "样式:";
				break;
			case 0x0437:
				str = "图库:";
				break;
			case 0x0438:
				str = "模式:";
				break;
			// IDs 0x0439 through 0x0448 are sensor parameter labels; those measured in lux or
			// seconds carry the unit in parentheses in both languages.
			case 0x0439:
				str = "最小值(Lux):";
				break;
			case 0x043A:
				str = "最大值(Lux):";
				break;
			case 0x043B:
				str = "触发值(Lux):";
				break;
			case 0x043C:
				str = "状态报告:";
				break;
			case 0x043D:
				str = "报告时间(s):";
				break;
			case 0x043E:
				str = "偏差(Lux):";
				break;
			case 0x043F:
				str = "控制目标:";
				break;
			case 0x0440:
				str = "触发动作:";
				break;
			case 0x0441:
				str = "延时1(s):";
				break;
			case 0x0442:
				str = "延时1动作:";
				break;
			case 0x0443:
				str = "延时2(s):";
				break;
			case 0x0444:
				str = "延时2动作:";
				break;
			case 0x0445:
				str = "倍数值(k):";
				break;
			case 0x0446:
				str = "偏移值(b):";
				break;
			case 0x0447:
				str = "照度调整";
				break;
			case 0x0448:
				str = "衡照度值(Lux):";
				break;
			// IDs 0x0449 through 0x0451 label the schedule table and its columns: number,
			// interval, target, time, action and repeat.
			case 0x0449:
				str = "时序表";
				break;
			case 0x044A:
				str = "保存到主机";
				break;
			case 0x044B:
				str = "序号";
				break;
			case 0x044C:
				str = "间隔";
				break;
			case 0x044D:
				str = "控制目标";
				break;
			case 0x044E:
				str = "时间:";
				break;
			case 0x044F:
				str = "目标:";
				break;
			case 0x0450:
				str = "动作:";
				break;
			case 0x0451:
				str = "重复:";
				break;
			case 0x0452:
				str = "当前状态";
				break;
			case 0x0453:
				str = "掩码:";
				break;
			// 0x0453 and 0x0454 are the mask and gateway labels; with the IP labels above they
			// make up the network address fields.
			case 0x0454:
				str = "网关:";
				break;
			case 0x0455:
				str = "更改";
				break;
			case 0x0456:
				str = "生成";
				break;
			case 0x0457:
				str = "恢复";
				break;
			case 0x0458:
				str = "更改控制密码";
				break;
			case 0x0459:
				str = "版本:";
				break;
			case 0x045A:
				str = "硬件最小亮度值:";
				break;
			// 0x045B and 0x045C label two eight-group ranges, 0-7 and 8-15, as text only.
			case 0x045B:
				str = "组0-7:";
				break;
			case 0x045C:
				str = "组8-15:";
				break;
			case 0x045D:
				str = "上电亮度值:";
				break;
			case 0x045E:
				str = "系统故障值:";
				break;
			case 0x045F:
				str = "最小亮度值:";
				break;
			case 0x0460:
				str = "最大亮度值:";
				break;
			case 0x0461:
				str = "淡光速度:";
				break;
			case 0x0462:
				str = "淡光时间:";
				break;
			case 0x0463:
				str = "时间";
				break;
			case 0x0464:
				str = "当前照度值:";
				break;
			case 0x0465:
				str = "组:";
				break;
			// IDs from 0x0500 are control action words and lighting terms: on, off, up, down,
			// coolest, warmest, dark, bright, scene, sequence and target kinds.
			case 0x0500:
				str = "开启";
				break;
			case 0x0501:
				str = "关闭";
				break;
			case 0x0502:
				str = "上调";
				break;
			case 0x0503:
				str = "下调";
				break;
			case 0x0504:
				str = "最冷";
				break;
			case 0x0505:
				str = "最暖";
				break;
			case 0x0506:
				str = "暗";
				break;
			case 0x0507:
				str = "亮";
				break;
			case 0x0508:
				str = "暖色:";
				break;
			case 0x0509:
				str = "亮度:";
				break;
			case 0x050A:
				str = "场景";
				break;
			case 0x050B:
				str = "动作";
				break;
			case 0x050C:
				str = "关闭时序";
				break;
			case 0x050D:
				str = "开启时序";
				break;
			case 0x050E:
				str = "循环";
				break;
			case 0x050F:
				str = "亮度";
				break;
			case 0x0510:
				str = "最大";
				break;
			case 0x0511:
				str = "地址";
				break;
			case 0x0512:
				str = "组";
				break;
			case 0x0513:
				str = "单灯";
				break;
			case 0x0514:
				str = "色温";
				break;
			case 0x0515:
				str = "时序";
				break;
			case 0x0516:
				str = "正在开启场景...";
				break;
			case 0x0517:
				str = "停止";
				break;
			case 0x0518:
				str = "设备";
				break;
			case 0x0519:
				str = "定时";
				break;
			// 0x051A shares its Chinese text with 0x0500, but in English it is "Start" where
			// 0x0500 is "ON".
			case 0x051A:
				str = "开启";
				break;
			// 0x1000 is the only ID outside the 0x0100 to 0x05FF blocks; a new block can be added
			// anywhere, as long as both switches get the same IDs.
			case 0x1000:
				str = "建筑物";
				break;
			}
		} else if (Public.language == Public.LANGUAGE.english) {
			// Mirrors the Chinese switch ID for ID, but ends with a default that sets str to null,
			// so under English an unknown ID gives null instead of the empty string.
			switch (strID) {
			case 0x0100:
				str = "OK";
				break;
			case 0x0101:
				str = "Back";
				break;
			case 0x0102:
				str = "Save";
				break;
			case 0x0103:
				str = "Error";
				break;
			case 0x0104:
				str = "Stop";
				break;
			case 0x0105:
				str = "Cancel";
				break;
			case 0x0106:
				str = "Failed";
				break;
			case 0x0107:
				str = "Warning";
				break;
			case 0x0108:
				str = "Succeeded";
				break;
			case 0x0109:
				str = "Yes";
				break;
			case 0x010A:
				str = "No";
				break;
			case 0x010B:
				str = "Retry";
				break;
			case 0x010C:
				str = "Connect";
				break;
			case 0x010D:
				str = "Menu";
				break;
			case 0x010E:
				str = "Management";
				break;
			case 0x010F:
				str = "Import";
				break;
			case 0x0110:
				str = "Export";
				break;
			case 0x0111:
				str = "About";
				break;
			case 0x0112:
				str = "Delete";
				break;
			case 0x0113:
				str = "Edit";
				break;
			case 0x0114:
				str = "Info";
				break;
			case 0x0115:
				str = "Move";
				break;
			case 0x0116:
				str = "Add";
				break;
			case 0x0117:
				str = "Select";
				break;
			case 0x0118:
				str = "Parameters";
				break;
			case 0x0119:
				str = "Read";
				break;
			case 0x011A:
				str = "Save";
				break;
			case 0x011B:
				str = "Set";
				break;
			case 0x011C:
				str = "None";
				break;
			case 0x011D:
				str = "Query";
				break;
			case 0x011E:
				str = "Apply";
				break;
			case 0x011F:
				str = "Complete";
				break;
			case 0x0120:
				str = "Disconnect";
				break;
			case 0x0121:
				str = "Tips";
				break;
			case 0x0122:
				str = "Forget";
				break;
			case 0x0123:
				str = "Close";
				break;
			// English text for the startup block; it keeps the same IDs and order as the Chinese
			// block.
			case 0x0150:
				str = "Welcome to the RemoteIoT";
				break;
			case 0x0151:
				str = "Configuration";
				break;
			case 0x0152:
				str = "WIFI Manager";
				break;
			case 0x0153:
				str = "Router Setting";
				break;
			case 0x0154:
				str = "IP Setting";
				break;
			case 0x0155:
				str = "Checking network status...";
				break;
			case 0x0156:
				str = "Stop Connect!";
				break;
			case 0x0157:
				str = "Please connect to the network!";
				break;
			case 0x0158:
				str = "Connecting to the RemoteIoT...";
				break;
			case 0x0159:
				str = "Connecting to the Server...";
				break;
			case 0x015A:
				str = "Can not connect to the RemoteIoT!";
				break;
			case 0x015B:
				str = "Can not connect to the Server!";
				break;
			case 0x015C:
				str = "Can not resolve the domain name!";
				break;
			case 0x015D:
				str = "Resolve domain name OK!";
				break;
			case 0x015E:
				str = "Loading data, please wait...";
				break;
			case 0x015F:
				str = "Initializing...";
				break;
			case 0x0160:
				str = "Upgrade databases, Please wait...";
				break;
			// Here 0x0170 reads "Configuration", the same as 0x0151, while the Chinese table gives
			// 0x0170 the text of 0x011B.
			case 0x0170:
				str = "Configuration";
				break;
			case 0x0171:
				str = "Language";
				break;
			case 0x0172:
				str = "Control Mode";
				break;
			case 0x0173:
				str = "Connect Mode";
				break;
			case 0x0174:
				str = "English";
				break;
			case 0x0175:
				str = "Chinese";
				break;
			case 0x0176:
				str = "LAN";
				break;
			case 0x0177:
				str = "WAN";
				break;
			case 0x0178:
				str = "IP Address";
				break;
			case 0x0179:
				str = "Domain Name";
				break;
			case 0x017A:
				str = "IP Address:";
				break;
			case 0x017B:
				str = "Domain Name:";
				break;
			case 0x017C:
				str = "Port:";
				break;
			case 0x017D:
				str = "Password:";
				break;
			case 0x017E:
				str = "Please enter the Port.";
				break;
			case 0x017F:
				str = "Please enter IP Address.";
				break;
			case 0x0180:
				str = "Please enter Domain Name.";
				break;
			case 0x0181:
				str = "Auto Connect";
				break;
			case 0x0182:
				str = "Timeout Time";
				break;
			case 0x0183:
				str = "Background Image";
				break;
			// Unlike the Chinese text for 0x0184, this prompt carries no length hint.
			case 0x0184:
				str = "Please enter Password.";
				break;
			case 0x0185:
				str = "Timeout Time:";
				break;
			case 0x0186:
				str = "Can Not Exit The App";
				break;
			case 0x0200:
				str = "Save OK!";
				break;
			case 0x0201:
				str = "Save Failed!";
				break;
			case 0x0202:
				str = "Send OK!";
				break;
			case 0x0203:
				str = "Send Failed!";
				break;
			case 0x0204:
				str = "Connection Status: OK";
				break;
			case 0x0205:
				str = "Connection Status: Failed";
				break;
			case 0x0206:
				str = "Control OK!";
				break;
			case 0x0207:
				str = "Control Failed!";
				break;
			case 0x0208:
				str = "Communication is busy, please try again later.";
				break;
			case 0x0209:
				str = "Check OK!";
				break;
			case 0x020A:
				str = "Check Failed!";
				break;
			case 0x020B:
				str = "Edit OK!";
				break;
			case 0x020C:
				str = "Edit Failed!";
				break;
			case 0x020D:
				str = "Delete OK!";
				break;
			case 0x020E:
				str = "Delete Failed!";
				break;
			case 0x020F:
				str = "Add OK!";
				break;
			case 0x0210:
				str = "Add Failed!";
				break;
			case 0x0211:
				str = "Move OK!";
				break;
			case 0x0212:
				str = "Move Failed!";
				break;
			case 0x0213:
				str = "Import OK!";
				break;
			case 0x0214:
				str = "Export OK!";
				break;
			case 0x0215:
				str = "Set OK!";
				break;
			case 0x0216:
				str = "Set Failed!";
				break;
			case 0x0217:
				str = "Read OK!";
				break;
			case 0x0218:
				str = "Read Failed!";
				break;
			case 0x0219:
				str = "Query OK!";
				break;
			case 0x021A:
				str = "Query Failed!";
				break;
			case 0x021B:
				str = "Check Completed!";
				break;
			case 0x0250:
				str = "Now is the Management Mode";
				break;
			case 0x0251:
				str = "Quit Management Mode";
				break;
			case 0x0252:
				str = "Change Management Password";
				break;
			// Long sentences such as 0x0253 are kept on one line as a single literal; the method
			// returns them unchanged, with no wrapping or formatting.
			case 0x0253:
				str = "App has not set the Management Password,Please set the Management Password,Later enter Management Mode.";
				break;
			case 0x0254:
				str = "Management Password:";
				break;
			case 0x0255:
				str = "Password Confirmation:";
				break;
			case 0x0256:
				str = "Password must be a number, and the length is 6.";
				break;
			case 0x0257:
				str = "Please enter password.";
				break;
			case 0x0258:
				str = "Set Management Password";
				break;
			case 0x0259:
				str = "Management Mode";
				break;
			case 0x025A:
				str = "Old Password:";
				break;
			case 0x025B:
				str = "New Password:";
				break;
			case 0x025C:
				str = "New Password Confirmation:";
				break;
			case 0x0280:
				str = "Online Update";
				break;
			case 0x0281:
				str = "Local Update";
				break;
			case 0x0282:
				str = "This is not a RemoteIoT installation file.";
				break;
			case 0x0283:
				str = "Unable to resolve the installation file.";
				break;
			case 0x0284:
				str = "This is not a installation file.";
				break;
			case 0x0285:
				str = "Can not find the update file.";
				break;
			case 0x0286:
				str = "Update";
				break;
			case 0x0287:
				str = "Downloading";
				break;
			case 0x0288:
				str = "Please wait...";
				break;
			case 0x0289:
				str = "Current Version:";
				break;
			case 0x028A:
				str = "Found New Version:";
				break;
			case 0x028B:
				str = "Do you want to update?";
				break;
			case 0x028C:
				str = "This is the latest version.";
				break;
			case 0x0300:
				str = "Click again to exit.";
				break;
			case 0x0301:
				str = "Please select one.";
				break;
			// The limit here is the ASCII digit 8.
			case 0x0302:
				str = "At most 8 ID.";
				break;
			case 0x0303:
				str = "Can not be empty.";
				break;
			case 0x0304:
				str = "The length of name can not be more than 36.";
				break;
			case 0x0305:
				str = "ID error.";
				break;
			case 0x0306:
				str = "Add Failed!The quantity of this group can not be more than 255.";
				break;
			case 0x0307:
				str = "Move Failed!The quantity of this group can not be more than 255.";
				break;
			case 0x0308:
				str = "This function is not available.Please enter the Management Mode.";
				break;
			case 0x0309:
				str = "The quantity of page can not be more than 32.";
				break;
			case 0x030A:
				str = "The two new password are not the same,Please Re-enter.";
				break;
			case 0x030B:
				str = "Password must be a number,and the length is 6.";
				break;
			case 0x030C:
				str = "Change Password Succeeded,Please remember your password.";
				break;
			case 0x030D:
				str = "Enter Management Mode Succeeded.";
				break;
			case 0x030E:
				str = "Wrong Password,Please Re-enter.";
				break;
			case 0x030F:
				str = "Set the Management Password Succeeded,Please remember your password,Now enter Management Mode.";
				break;
			case 0x0310:
				str = "Wrong Old Password,Please Re-enter.";
				break;
			case 0x0311:
				str = "Select failed!Only png,jpg,svg format.";
				break;
			case 0x0312:
				str = "Get the address of Image failed.";
				break;
			case 0x0313:
				str = "Set image failed,Please try again.";
				break;
			case 0x0314:
				str = "Import the new file will overwrite the old file,Are you sure to import the new files?";
				break;
			case 0x0315:
				str = "Can not find the import file.";
				break;
			case 0x0316:
				str = "Best to re-open the software, upgrade the database.";
				break;
			case 0x0317:
				str = "Import...";
				break;
			case 0x0318:
				str = "Export...";
				break;
			case 0x0319:
				str = "Can not find the export file.";
				break;
			case 0x031A:
				str = "Export Path:";
				break;
			case 0x031B:
				str = "Exit the Management Mode.";
				break;
			case 0x031C:
				// This and 0x0324 open with "Add Failed!", text the Chinese versions of the same
				// IDs do not have.
				str = "Add Failed! The Quantity of Building can not more than 32.";
				break;
			case 0x031D:
				str = "This version does not support this feature,Please use the Android FileManagement App.";
				break;
			case 0x031E:
				str = "This version can not Exit, If you want to exit, Please turn off the machine.";
				break;
			case 0x031F:
				str = "Are you sure to delete it?";
				break;
			case 0x0320:
				str = "Before delete, the best, export the data and backup, can be restored later.";
				break;
			// 0x0321 and 0x0322 both read "Brightness:" in English, though their Chinese texts
			// differ, so the two IDs look the same only in English.
			case 0x0321:
				str = "Brightness:";
				break;
			case 0x0322:
				str = "Brightness:";
				break;
			case 0x0323:
				str = "Color Value:";
				break;
			case 0x0324:
				str = "Add Failed! The Quantity of Floor can not more than 128.";
				break;
			case 0x0325:
				str = "Select failed,The image takes up too much memory.";
				break;
			case 0x0326:
				str = "Select failed, The image pixel size is too large.";
				break;
			case 0x0327:
				str = "No map file.";
				break;
			case 0x0328:
				str = "File Picker,PNG,JPG,SVG Format";
				break;
			case 0x0329:
				str = "Image Picker,PNG,JPG Format";
				break;
			case 0x0330:
				str = "Read Map Error.";
				break;
			case 0x0331:
				str = "Unable to connect devices.";
				break;
			case 0x0332:
				str = "Quantity:";
				break;
			case 0x0333:
				str = "Add Failed,It may be a network problem.";
				break;
			case 0x0334:
				str = "Type:";
				break;
			case 0x0335:
				str = "Exist";
				break;
			case 0x0336:
				str = "Processing...";
				break;
			case 0x0337:
				str = "Save Failed,It may be a network problem.";
				break;
			case 0x0338:
				str = "Set Failed,It may be a network problem.";
				break;
			case 0x0339:
				str = "Delete Failed,It may be a network problem.";
				break;
			case 0x033A:
				str = "Read Failed,It may be a network problem.";
				break;
			case 0x033B:
				str = "ID e.g BxMxAxRx or BxMxRx.";
				break;
			case 0x033C:
				str = "Broadcast is All Addresses,Gx is Group Address,Ax is Lamp Address.";
				break;
			case 0x033D:
				str = "Coordinate Error.";
				break;
			case 0x033E:
				str = "The length of text can not more than 250.";
				break;
			case 0x033F:
				str = "The length of directions can not more than 36.";
				break;
			case 0x0340:
				str = "Input Error.";
				break;
			case 0x0341:
				str = "Can not more than 64 timing information.";
				break;
			case 0x0342:
				str = "Remind";
				break;
			case 0x0343:
				str = "Save the new time table, will remove the original time table, Are you sure to save it?";
				break;
			// Names a restart and a two-minute wait; the Chinese text for 0x0344 gives no time.
			case 0x0344:
				str = "Set OK.RemoteIoT Master will restart.Please wait two minutes, then check the status.";
				break;
			case 0x0345:
				str = "No Connect.";
				break;
			case 0x0346:
				str = "IP Setting";
				break;
			case 0x0347:
				str = "Old Password Error.";
				break;
			case 0x0348:
				str = "Scan Timeout.";
				break;
			case 0x0349:
				str = "Receives the scan command.";
				break;
			case 0x034A:
				str = "Scan results OK.";
				break;
			case 0x034B:
				str = "But the data is not complete, it may be a network problem.";
				break;
			case 0x034C:
				str = "Query Timeout.";
				break;
			case 0x034D:
				str = "Stop Scan";
				break;
			case 0x034E:
				str = "Scan Device";
				break;
			case 0x034F:
				str = "Query Group";
				break;
			// 0x0350 through 0x0352 are one-word scan type names in English, set against longer
			// Chinese phrases for the same IDs.
			case 0x0350:
				str = "Expand";
				break;
			case 0x0351:
				str = "Anew";
				break;
			case 0x0352:
				str = "Location";
				break;
			case 0x0353:
				str = "Scan";
				break;
			case 0x0354:
				str = "Scanning...";
				break;
			case 0x0355:
				str = "Querying...";
				break;
			case 0x0356:
				str = "Refresh Wifi List!";
				break;
			case 0x0357:
				str = "Wifi is off!";
				break;
			case 0x0358:
				str = "WIFI Status:";
				break;
			case 0x0359:
				str = "Please select an action.";
				break;
			case 0x035A:
				str = "Wifi without a password of your choice,May be unsafe,Are you sure to connect it?";
				break;
			case 0x035B:
				str = "Protection Mode:WPA2-PSK.";
				break;
			case 0x035C:
				str = "Protection Mode:WPA-PSK.";
				break;
			case 0x035D:
				str = "Protection Mode:WPA-EAP.";
				break;
			case 0x035E:
				str = "Protection Mode:WEP.";
				break;
			case 0x035F:
				str = "Open Network.";
				break;
			case 0x0360:
				str = "(Connected)";
				break;
			case 0x0361:
				str = "Touch Coordinates:";
				break;
			case 0x0362:
				str = "Current Zoom:";
				break;
			case 0x0363:
				str = "Current Angle:";
				break;
			case 0x0364:
				str = "Checking Device Status...";
				break;
			case 0x0365:
				str = "Load Map OK.";
				break;
			case 0x0366:
				str = "Load Map Error.";
				break;
			case 0x0367:
				str = "Map Setting";
				break;
			case 0x0368:
				str = "Support Rotate Gesture:";
				break;
			case 0x0369:
				str = "Support Zoom Gesture:";
				break;
			case 0x036A:
				str = "Support Scroll Gesture:";
				break;
			case 0x036B:
				str = "Rotate At The Center Of The Map:";
				break;
			case 0x036C:
				str = "Zoom At The Center Of The Map:";
				break;
			case 0x036D:
				str = "Follow The Map Zoom Button Icons:";
				break;
			case 0x036E:
				str = "Button Icons Uniform Size:";
				break;
			case 0x036F:
				str = "Map Max Zoom Value:";
				break;
			case 0x0370:
				str = "The Zoom Value To Display Button:";
				break;
			case 0x0371:
				str = "Button Icons Uniform Size Grade:";
				break;
			case 0x0372:
				str = "The Quantity of Groups can not more than 64.";
				break;
			// This English message is shorter than the Chinese text for 0x0373, which also gives
			// the settings path.
			case 0x0373:
				str = "No read and write memory permissions.";
				break;
			case 0x0400:
				str = "Name:";
				break;
			case 0x0401:
				str = "Please enter name.";
				break;
			case 0x0402:
				str = "Directions:";
				break;
			case 0x0403:
				str = "Please enter directions.";
				break;
			case 0x0404:
				str = "Background:";
				break;
			case 0x0405:
				str = "Image:";
				break;
			case 0x0406:
				str = "Icon Color:";
				break;
			case 0x0407:
				str = "Icon Background:";
				break;
			case 0x0408:
				str = "Map File:";
				break;
			// These device parameter labels are repeated word for word at 0x045D through 0x0462.
			case 0x0409:
				str = "PowerOnLevel:";
				break;
			case 0x040A:
				str = "SystemFailureLevel:";
				break;
			case 0x040B:
				str = "MinLevel:";
				break;
			case 0x040C:
				str = "MaxLevel:";
				break;
			case 0x040D:
				str = "FadeRete:";
				break;
			case 0x040E:
				str = "TadeTime:";
				break;
			case 0x040F:
				str = "Scene:";
				break;
			case 0x0410:
				str = "The current brightness value set to:";
				break;
			case 0x0411:
				str = "Key Number:";
				break;
			case 0x0412:
				str = "Targer:";
				break;
			case 0x0413:
				str = "OnValue:";
				break;
			case 0x0414:
				str = "Short:";
				break;
			case 0x0415:
				str = "Long:";
				break;
			case 0x0416:
				str = "Report:";
				break;
			case 0x0417:
				str = "Title Background:";
				break;
			case 0x0418:
				str = "Please enter ID.";
				break;
			case 0x0419:
				str = "Dimming";
				break;
			case 0x041A:
				str = "Switch";
				break;
			case 0x041B:
				str = "Motor";
				break;
			case 0x041C:
				str = "Image can be stretched:";
				break;
			case 0x041D:
				str = "Display Image:";
				break;
			case 0x041E:
				str = "Display Border:";
				break;
			case 0x041F:
				str = "Add ID";
				break;
			case 0x0420:
				str = "Red ID:";
				break;
			case 0x0421:
				str = "Green ID:";
				break;
			case 0x0422:
				str = "Blue ID:";
				break;
			case 0x0423:
				str = "Warm ID:";
				break;
			case 0x0424:
				str = "Cool ID:";
				break;
			case 0x0425:
				str = "Squence:";
				break;
			case 0x0426:
				str = "Loop:";
				break;
			case 0x0427:
				str = "Select Mark Type";
				break;
			case 0x0428:
				str = "Control Button";
				break;
			case 0x0429:
				str = "Image Logo";
				break;
			case 0x042A:
				str = "Text Logo";
				break;
			case 0x042B:
				str = "Position Mark";
				break;
			case 0x042C:
				str = "Coordinate:";
				break;
			case 0x042D:
				str = "Image Size Grade:";
				break;
			case 0x042E:
				str = "Text:";
				break;
			case 0x042F:
				str = "Text Color:";
				break;
			case 0x0430:
				str = "Text Size:";
				break;
			case 0x0431:
				str = "Line Width:";
				break;
			case 0x0432:
				str = "Bold:";
				break;
			case 0x0433:
				str = "Italic:";
				break;
			case 0x0434:
				str = "Underline:";
				break;
			case 0x0435:
				str = "Select Button Type";
				break;
			case 0x0436:
				str = "Style:";
				break;
			case 0x0437:
				str = "Library:";
				break;
			case 0x0438:
				str = "Mobe:";
				break;
			case 0x0439:
				str = "LuxMin(Lux):";
				break;
			case 0x043A:
				str = "LuxMax(Lux):";
				break;
			case 0x043B:
				str = "Trigger(Lux):";
				break;
			// Differs from the English text for 0x0416 ("Report:"), although the two IDs share
			// their Chinese text.
			case 0x043C:
				str = "ReportEn:";
				break;
			case 0x043D:
				str = "TimingReport(s):";
				break;
			case 0x043E:
				str = "LuxDeviation(Lux):";
				break;
			case 0x043F:
				str = "Targer:";
				break;
			// 0x0440, 0x0442 and 0x0444 are short codes in English where the Chinese table has
			// full phrases; they are returned exactly as written.
			case 0x0440:
				str = "PIRTV:";
				break;
			case 0x0441:
				str = "Delay1(s):";
				break;
			case 0x0442:
				str = "DTV1:";
				break;
			case 0x0443:
				str = "Delay2(s):";
				break;
			case 0x0444:
				str = "DTV2:";
				break;
			case 0x0445:
				str = "Multiple(k):";
				break;
			case 0x0446:
				str = "Offset(b):";
				break;
			case 0x0447:
				str = "Adjust Illuminance";
				break;
			case 0x0448:
				str = "LuxConstant(Lux):";
				break;
			case 0x0449:
				str = "Table";
				break;
			case 0x044A:
				str = "Save To Controller";
				break;
			case 0x044B:
				str = "No.";
				break;
			case 0x044C:
				str = "Time Interval";
				break;
			case 0x044D:
				str = "Target";
				break;
			case 0x044E:
				str = "Time:";
				break;
			case 0x044F:
				str = "Target:";
				break;
			case 0x0450:
				str = "Action:";
				break;
			case 0x0451:
				str = "Repeat:";
				break;
			case 0x0452:
				str = "Status";
				break;
			case 0x0453:
				str = "Mask:";
				break;
			case 0x0454:
				str = "Gateway:";
				break;
			case 0x0455:
				str = "Change";
				break;
			case 0x0456:
				str = "Generate";
				break;
			case 0x0457:
				str = "Restore";
				break;
			case 0x0458:
				str = "Change Control Password";
				break;
			case 0x0459:
				str = "Version:";
				break;
			case 0x045A:
				str = "Physical Min Value:";
				break;
			case 0x045B:
				str = "Group 0-7:";
				break;
			case 0x045C:
				str = "Group 8-15:";
				break;
			case 0x045D:
				str = "PowerOnLevel:";
				break;
			case 0x045E:
				str = "SystemFailureLevel:";
				break;
			case 0x045F:
				str = "MinLevel:";
				break;
			case 0x0460:
				str = "MaxLevel:";
				break;
			case 0x0461:
				str = "FadeRete:";
				break;
			case 0x0462:
				str = "TadeTime:";
				break;
			case 0x0463:
				str = "Time";
				break;
			case 0x0464:
				str = "Current Illuminance Value:";
				break;
			case 0x0465:
				str = "Group:";
				break;
			// The action words from 0x0500 are capitalised in English ("ON", "OFF", "UP", "DOWN"),
			// while most other entries use title case.
			case 0x0500:
				str = "ON";
				break;
			case 0x0501:
				str = "OFF";
				break;
			case 0x0502:
				str = "UP";
				break;
			case 0x0503:
				str = "DOWN";
				break;
			case 0x0504:
				str = "Coolest";
				break;
			case 0x0505:
				str = "Warmest";
				break;
			case 0x0506:
				str = "Dark";
				break;
			case 0x0507:
				str = "Bright";
				break;
			case 0x0508:
				str = "Warm:";
				break;
			case 0x0509:
				str = "Bright:";
				break;
			case 0x050A:
				str = "Scene";
				break;
			case 0x050B:
				str = "Action";
				break;
			case 0x050C:
				str = "Off Squence";
				break;
			case 0x050D:
				str = "On Squence";
				break;
			case 0x050E:
				str = "Loop";
				break;
			case 0x050F:
				str = "Brightness";
				break;
			case 0x0510:
				str = "MAX";
				break;
			case 0x0511:
				str = "Address";
				break;
			case 0x0512:
				str = "Group";
				break;
			case 0x0513:
				str = "Lamp";
				break;
			case 0x0514:
				str = "CCT";
				break;
			case 0x0515:
				str = "Sequence";
				break;
			case 0x0516:
				str = "Opening scene...";
				break;
			case 0x0517:
				str = "Stop";
				break;
			case 0x0518:
				str = "Devices";
				break;
			case 0x0519:
				str = "Timing";
				break;
			// Here 0x051A is "Start", distinct from "ON" at 0x0500, although the two share one
			// Chinese text.
			case 0x051A:
				str = "Start";
				break;
			// Same outlying ID as in the Chinese table, so both languages resolve it.
			case 0x1000:
				str = "Building";
				break;
			// Any ID not listed above falls here and gives null, unlike the Chinese branch. For
			// example, get(0x0999) under English returns null, so a caller that calls a method on
			// the result or concatenates it must allow for null as well as for the empty string.
			default:
				str = null;
				break;
			}
		}
		// The only exit: str is the matched literal, the initial empty string (Chinese miss or an
		// unhandled language value) or the null set by the English default.
		return str;
	}

}
