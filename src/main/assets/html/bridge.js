// the dsbridge page side that every page loads
function dsBridgeReady(info) {}
// 原生调用页面: {"method":name,"callbackId":id,"data":"[args]"}
window._handleMessageFromNative = function (m) {
    var f = window[m.method];
    if (typeof f === "function") f.apply(null, JSON.parse(m.data || "[]"));
};
