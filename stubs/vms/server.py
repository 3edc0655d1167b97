# Stand-in for the VMS video management system (catalog list and FTP/transcode video import servlets).
"""Serves the VMS calls the program makes, from data.json next to this file and from what it is sent.
  POST ...APIServiceReceiver            form method=getCatalogList: the partner's catalogs of catalogType,
                                        a JSON array of {catalogId, name, parentId} (ordered by ORDERFLAG = list order)
  POST ...MakingTranscodeFtpUploadServlet form method=ftpUploadVideo, contentinfo=[{videourl, catalogId, ...}]:
                                        keeps each video, answers {"conJa": "[{status, message, contentId}]"}
                                        (status "1" imported, "0" refused: bad token, unknown catalog, no videourl)
  POST /_catalogs                       JSON {catalogId, name, parentId, catalogType[, tenantId]}: adds a catalog
  GET  /_videos, GET /_requests         the imported videos / the requests received (for tests)
Usage: python3 server.py [PORT]   (default 18082, listens on 127.0.0.1)"""
import json
import os
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
LOCK = threading.Lock()
VIDEOS = []
REQUESTS = []


def partner_tenant(form):
    token = form.get('partnerToken')
    partner = next((p for p in DATA['partners'] if p['partner_token'] == token), None) if token else None
    if partner:
        return partner['tenant_id']
    # without a token the tenant id is given directly
    return form.get('tenantid') if not token and form.get('tenantid') else None


def catalog_list(form):
    tenant = partner_tenant(form)
    if tenant is None:
        return []
    ctype = form.get('catalogType') or '5'
    return [{k: c[k] for k in ('catalogId', 'name', 'parentId')}
            for c in DATA['catalogs'] if c['catalogType'] == ctype and c.get('tenantId', tenant) == tenant]


def import_videos(form):
    tenant = partner_tenant(form)
    try:
        items = json.loads(form.get('contentinfo') or '[]')
    except ValueError:
        items = None
    results = []
    if tenant is None:
        results.append({'status': '0', 'message': 'partnerToken无效'})
    elif not items:
        results.append({'status': '0', 'message': 'contentinfo为空或格式错误'})
    else:
        for item in items:
            known = any(str(c['catalogId']) == str(item.get('catalogId')) and c.get('tenantId', tenant) == tenant
                        for c in DATA['catalogs'])
            if not item.get('videourl'):
                results.append({'status': '0', 'message': 'videourl不能为空'})
            elif not known:
                results.append({'status': '0', 'message': '栏目%s不存在' % item.get('catalogId')})
            else:
                with LOCK:
                    video = dict(item, contentId=len(VIDEOS) + 1, tenantId=tenant,
                                 isPublish=form.get('isPublish'), received=time.time())
                    VIDEOS.append(video)
                results.append({'status': '1', 'message': '导入成功', 'contentId': video['contentId']})
    return {'conJa': json.dumps(results, ensure_ascii=False)}


class Handler(BaseHTTPRequestHandler):
    def reply(self, obj, status=200):
        data = json.dumps(obj, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json;charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def form(self):
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8')
        if 'json' in (self.headers.get('Content-Type') or ''):
            return json.loads(raw or '{}')
        return {k: v[0] for k, v in parse_qs(raw, keep_blank_values=True).items()}

    def do_GET(self):
        path = urlparse(self.path).path
        with LOCK:
            if path == '/_videos':
                return self.reply(VIDEOS)
            if path == '/_requests':
                return self.reply(REQUESTS)
            if path == '/_catalogs':
                return self.reply(DATA['catalogs'])
        self.reply({'error': 'not found'}, 404)

    def do_POST(self):
        path = urlparse(self.path).path
        form = self.form()
        with LOCK:
            REQUESTS.append({'path': path, 'form': form, 'headers': dict(self.headers), 'time': time.time()})
        if path == '/_catalogs':
            with LOCK:
                DATA['catalogs'].append({k: str(v) for k, v in form.items()})
            return self.reply({'ok': True})
        method = form.get('method')
        if path.endswith('APIServiceReceiver') and method == 'getCatalogList':
            return self.reply(catalog_list(form))
        if path.endswith('MakingTranscodeFtpUploadServlet') and method == 'ftpUploadVideo':
            return self.reply(import_videos(form))
        self.reply({'error': 'unknown call %s %s' % (path, method)}, 404)

    def log_message(self, fmt, *args):
        sys.stderr.write('%s %s\n' % (self.log_date_time_string(), fmt % args))


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18082
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
